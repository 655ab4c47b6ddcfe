package Solutions.ISS_SMS;

import android.app.Notification;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.samples.httputils2.httputils2service;

public class iss_send_sms extends android.app.Service {
	public static class iss_send_sms_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			// The broadcast intent travels as an extra, and handleStart unwraps it so
			// Service_Start sees the original intent.
			android.content.Intent in = new android.content.Intent(context, iss_send_sms.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			context.startService(in);
		}

	}
    static iss_send_sms mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return iss_send_sms.class;
	}
	@Override
	public void onCreate() {
        mostCurrent = this;
        // processBA and the process globals are set up once per process. A later onCreate reuses
        // them, so initializeProcessGlobals is not run twice.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "Solutions.ISS_SMS", "Solutions.ISS_SMS.iss_send_sms");
            try {
                // The main class is looked up by name. If it or its method is missing, service
                // creation fails with a RuntimeException.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        processBA.setActivityPaused(false);
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "Solutions.ISS_SMS.iss_send_sms", processBA, _service);
		}
        BA.LogInfo("** Service (iss_send_sms) Create **");
        processBA.raiseEvent(null, "service_create");
    }
    @Override
	public void onStart(android.content.Intent intent, int startId) {
		handleStart(intent);
	}
    @Override
    public int onStartCommand(android.content.Intent intent, int flags, int startId) {
    	handleStart(intent);
        // Android does not recreate the service after it is killed. Restarts rely on the
        // StartServiceAt call in Service_Start.
        return android.app.Service.START_NOT_STICKY;
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (iss_send_sms) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// Service_Start may be declared with or without an intent parameter. With a null
    		// intent, the wrapper is passed uninitialized.
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
    			if (intent != null) {
    				if (intent.hasExtra("b4a_internal_intent"))
    					iw.setObject((android.content.Intent) intent.getParcelableExtra("b4a_internal_intent"));
    				else
    					iw.setObject(intent);
    			}
                processBA.raiseEvent(null, "service_start", iw);
            } else {
                processBA.raiseEvent(null, "service_start");
            }
    	}
    }
    
    @Override
	public void onDestroy() {
        BA.LogInfo("** Service (iss_send_sms) Destroy **");
		// Service_Destroy reads mostCurrent, so it has to run before mostCurrent is cleared below.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
    }

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}

public anywheresoftware.b4a.keywords.Common __c = null;
public static anywheresoftware.b4a.objects.Timer _t = null;
public static String _web_service_url = "";
public httputils2service _httputils2service = null;
public static anywheresoftware.b4a.http.HttpClientWrapper _httpclient1 = null;
public static anywheresoftware.b4a.http.HttpClientWrapper _httpclient2 = null;
public Solutions.ISS_SMS.main _main = null;
public Solutions.ISS_SMS.iss_receive_sms _iss_receive_sms = null;
public static anywheresoftware.b4a.phone.PhoneEvents _phoneev = null;
public static String _msg_an = "";
public static String _msg_tr_an = "";
public static String _msg_send_to_an = "";
public static String _send_via_type = "";
public static String _send_via_pk = "";
public static String _send_status = "";
public static String _gsm_pc_name = "";
public static String _error_type = "";
public static String _error_str = "";
public static String  _httpclient1_responseerror(anywheresoftware.b4a.http.HttpClientWrapper.HttpResponeWrapper _response,String _reason,int _statuscode,int _taskid) throws Exception{
return "";
}
public static String  _httpclient1_responsesuccess(anywheresoftware.b4a.http.HttpClientWrapper.HttpResponeWrapper _response,int _taskid) throws Exception{
String _str = "";
String _char = "";
int _i = 0;
int _sc = 0;
int _j = 0;
anywheresoftware.b4a.phone.Phone.PhoneSms _sm = null;
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
Object _parts = null;
String _number = "";
String _msg = "";
String _url = "";
String _envelope = "";
anywheresoftware.b4a.http.HttpClientWrapper.HttpUriRequestWrapper _req = null;
try {
anywheresoftware.b4a.keywords.Common.Log("ResponseSuccess");
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
_str = "";
_char = "";
_i = 0;
_sc = 0;
_j = 0;
_str = _response.GetString("UTF8");
// Every field is cleared first so values from an earlier response never carry into this send or
// its confirmation.
_msg_an = "";
_msg_tr_an = "";
_msg_send_to_an = "";
_send_via_type = "";
_send_via_pk = "";
_send_status = "";
_gsm_pc_name = "";
_error_type = "";
_error_str = "";
_number = "";
_msg = "";
// After the first '|' the response holds '^'-separated fields, in this order.
{
final int step = 1;
final int limit = _str.length()-1;
_i = 0;
// Worked example: "ok|12^34^5^1^7^PC1^0912^Hi|x" gives msg_an "12", msg_tr_an "34", msg_send_to_an
// "5", send_via_type "1", send_via_pk "7", gsm_pc_name "PC1", number "0912" and msg "Hi". Text
// before the first '|' and from the second '|' on is ignored, as is anything after the eighth
// field.
for (;(step > 0 && _i <= limit) || (step < 0 && _i >= limit) ;_i = _i + step) {
_char = _str.substring(_i,_i+1);
if (_char.equals("|")) { 
_sc = _sc+1;
 }else if(_sc==1) { 
if (_char.equals("^")) { 
_j = _j+1;
 }else {
if (_j==0) { 
_msg_an = _msg_an+_char;};
if (_j==1) { 
_msg_tr_an = _msg_tr_an+_char;};
if (_j==2) { 
_msg_send_to_an = _msg_send_to_an+_char;};
if (_j==3) { 
_send_via_type = _send_via_type+_char;};
if (_j==4) { 
_send_via_pk = _send_via_pk+_char;};
if (_j==5) { 
_gsm_pc_name = _gsm_pc_name+_char;};
if (_j==6) { 
_number = _number+_char;};
if (_j==7) { 
_msg = _msg+_char;};
 };
 };
 }
};
_sm = new anywheresoftware.b4a.phone.Phone.PhoneSms();
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
// A number of two characters or fewer, including an empty one when the response holds no fields,
// ends here with no SMS and no confirmation. The timer stays enabled, so polling goes on.
if (_number.length()<=2) { 
return "";};
if (_msg.length()<=70) { 
// The delivery result is reported from PhoneEv_SMSSentStatus.
_sm.Send2(_number,_msg,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True);
// Polling stops while the single-part SMS is in flight, so a new response cannot overwrite the
// globals before PhoneEv_SMSSentStatus confirms them. That handler enables the timer again.
_t.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
 }else {
try { 
// Long messages go out as a multipart SMS through SmsManager.
_r.Target = _r.RunStaticMethod("android.telephony.SmsManager","getDefault",(Object[])(anywheresoftware.b4a.keywords.Common.Null),(String[])(anywheresoftware.b4a.keywords.Common.Null));
_parts = _r.RunMethod2("divideMessage",_msg,"java.lang.String");
_r.RunMethod4("sendMultipartTextMessage",new Object[]{_number,anywheresoftware.b4a.keywords.Common.Null,_parts,anywheresoftware.b4a.keywords.Common.Null,anywheresoftware.b4a.keywords.Common.Null},new String[]{"java.lang.String","java.lang.String","java.util.ArrayList","java.util.ArrayList","java.util.ArrayList"});
// No sent intents are passed to sendMultipartTextMessage, so no sent-status event follows. The
// result is therefore confirmed directly below, and the timer is left running.
_send_status = "1";
_error_type = "0";
_error_str = "";
 } 
       catch (Exception e) {
			processBA.setLastException(e);
_send_status = "0";
_error_type = "1";
_error_str = "Error During Sending";
 };
 };
_httpclient2.Initialize("HttpClient2");
_url = _web_service_url;
_envelope = "";
_envelope = _envelope+"<?xml version='1.0' encoding='utf-8'?>";
_envelope = _envelope+"<soap12:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:soap12='http://www.w3.org/2003/05/soap-envelope'>";
_envelope = _envelope+"  <soap12:Body>";
_envelope = _envelope+"    <MSG_confirm_Send_SMS xmlns='http://tempuri.org/'>";
_envelope = _envelope+"    <msg_an>"+_msg_an+"</msg_an>";
_envelope = _envelope+"    <MSG_tr_an>"+_msg_tr_an+"</MSG_tr_an>";
_envelope = _envelope+"    <msg_send_to_an>"+_msg_send_to_an+"</msg_send_to_an>";
_envelope = _envelope+"    <send_via_type>"+_send_via_type+"</send_via_type>";
_envelope = _envelope+"    <send_via_pk>"+_send_via_pk+"</send_via_pk>";
_envelope = _envelope+"    <send_status>"+_send_status+"</send_status>";
_envelope = _envelope+"    <GSM_PC_name>"+_gsm_pc_name+"</GSM_PC_name>";
_envelope = _envelope+"    <error_type>"+_error_type+"</error_type>";
_envelope = _envelope+"    <error_str>"+_error_str+"</error_str>";
_envelope = _envelope+"    </MSG_confirm_Send_SMS>";
_envelope = _envelope+"  </soap12:Body>";
_envelope = _envelope+"</soap12:Envelope>";
// The envelope is written with single quotes and turned into double quotes here. This also turns
// any apostrophe inside the field values into a double quote.
_envelope = _envelope.replace("'",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(34)));
_req = new anywheresoftware.b4a.http.HttpClientWrapper.HttpUriRequestWrapper();
_req.InitializePost2(_url,_envelope.getBytes("UTF8"));
_req.SetHeader("Content-Type","application/soap+xml; charset=utf-8");
// Timeout is 20000 ms, or 20 s.
_req.setTimeout(20000);
if (_httpclient2.Execute(processBA,_req,1)==anywheresoftware.b4a.keywords.Common.False) { 
return "";
 };
return "";
 } 
       catch (Exception e) {
			processBA.setLastException(e);
return "";
 }
}
public static String  _httpclient2_responseerror(anywheresoftware.b4a.http.HttpClientWrapper.HttpResponeWrapper _response,String _reason,int _statuscode,int _taskid) throws Exception{
return "";
}
public static String  _httpclient2_responsesuccess(anywheresoftware.b4a.http.HttpClientWrapper.HttpResponeWrapper _response,int _taskid) throws Exception{
anywheresoftware.b4a.keywords.Common.Log("ResponseSuccess");
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
return "";
}
public static String  _msg_send_sms() throws Exception{
anywheresoftware.b4a.phone.Phone _phone = null;
String _phone_service_id = "";
String _envelope = "";
String _url = "";
anywheresoftware.b4a.http.HttpClientWrapper.HttpUriRequestWrapper _req = null;
try { 
_phone = new anywheresoftware.b4a.phone.Phone();
// android_id identifies this device to the web service.
_phone_service_id = _phone.GetSettings("android_id");
_httpclient1.Initialize("HttpClient1");
_url = _web_service_url;
_envelope = "";
_envelope = _envelope+"<?xml version='1.0' encoding='utf-8'?>";
_envelope = _envelope+"<soap12:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:soap12='http://www.w3.org/2003/05/soap-envelope'>";
_envelope = _envelope+"  <soap12:Body>";
_envelope = _envelope+"    <MSG_get_Send_SMS xmlns='http://tempuri.org/'>";
_envelope = _envelope+"    <phone_service_id>"+_phone_service_id+"</phone_service_id>";
_envelope = _envelope+"    </MSG_get_Send_SMS>";
_envelope = _envelope+"  </soap12:Body>";
_envelope = _envelope+"</soap12:Envelope>";
_envelope = _envelope.replace("'",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(34)));
_req = new anywheresoftware.b4a.http.HttpClientWrapper.HttpUriRequestWrapper();
_req.InitializePost2(_url,_envelope.getBytes("UTF8"));
_req.SetHeader("Content-Type","application/soap+xml; charset=utf-8");
_req.setTimeout(20000);
if (_httpclient1.Execute(processBA,_req,1)==anywheresoftware.b4a.keywords.Common.False) { 
};
 } 
       catch (Exception e) {
			processBA.setLastException(e);
 };
return "";
}
public static String  _phoneev_smsdelivered(String _phonenumber,anywheresoftware.b4a.objects.IntentWrapper _intent) throws Exception{
return "";
}
public static String  _phoneev_smssentstatus(boolean _success,String _errormessage,String _phonenumber,anywheresoftware.b4a.objects.IntentWrapper _message) throws Exception{
String _url = "";
String _envelope = "";
anywheresoftware.b4a.http.HttpClientWrapper.HttpUriRequestWrapper _req = null;
// These codes match the multipart path: send_status "1" with error_type "0" on success, and "0"
// with "1" on failure.
if (_success) { 
_send_status = "1";
_error_type = "0";
_error_str = "";
 }else {
_send_status = "0";
_error_type = "1";
_error_str = _errormessage;
 };
_httpclient2.Initialize("HttpClient2");
_url = _web_service_url;
_envelope = "";
_envelope = _envelope+"<?xml version='1.0' encoding='utf-8'?>";
_envelope = _envelope+"<soap12:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:soap12='http://www.w3.org/2003/05/soap-envelope'>";
_envelope = _envelope+"  <soap12:Body>";
_envelope = _envelope+"    <MSG_confirm_Send_SMS xmlns='http://tempuri.org/'>";
_envelope = _envelope+"    <msg_an>"+_msg_an+"</msg_an>";
_envelope = _envelope+"    <MSG_tr_an>"+_msg_tr_an+"</MSG_tr_an>";
_envelope = _envelope+"    <msg_send_to_an>"+_msg_send_to_an+"</msg_send_to_an>";
_envelope = _envelope+"    <send_via_type>"+_send_via_type+"</send_via_type>";
_envelope = _envelope+"    <send_via_pk>"+_send_via_pk+"</send_via_pk>";
_envelope = _envelope+"    <send_status>"+_send_status+"</send_status>";
_envelope = _envelope+"    <GSM_PC_name>"+_gsm_pc_name+"</GSM_PC_name>";
_envelope = _envelope+"    <error_type>"+_error_type+"</error_type>";
_envelope = _envelope+"    <error_str>"+_error_str+"</error_str>";
_envelope = _envelope+"    </MSG_confirm_Send_SMS>";
_envelope = _envelope+"  </soap12:Body>";
_envelope = _envelope+"</soap12:Envelope>";
_envelope = _envelope.replace("'",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(34)));
// Polling resumes only once the confirmation is being sent, after the single-part send that
// stopped it.
_t.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_req = new anywheresoftware.b4a.http.HttpClientWrapper.HttpUriRequestWrapper();
_req.InitializePost2(_url,_envelope.getBytes("UTF8"));
_req.SetHeader("Content-Type","application/soap+xml; charset=utf-8");
_req.setTimeout(20000);
if (_httpclient2.Execute(processBA,_req,1)==anywheresoftware.b4a.keywords.Common.False) { 
return "";
 };
return "";
}
public static String  _process_globals() throws Exception{
_t = new anywheresoftware.b4a.objects.Timer();
_web_service_url = "";
_httpclient1 = new anywheresoftware.b4a.http.HttpClientWrapper();
_httpclient2 = new anywheresoftware.b4a.http.HttpClientWrapper();
_phoneev = new anywheresoftware.b4a.phone.PhoneEvents();
_msg_an = "";
_msg_tr_an = "";
_msg_send_to_an = "";
_send_via_type = "";
_send_via_pk = "";
_send_status = "";
_gsm_pc_name = "";
_error_type = "";
_error_str = "";
return "";
}
public static String  _service_create() throws Exception{
_web_service_url = "";
_httpclient1.Initialize("HttpClient1");
_httpclient2.Initialize("HttpClient2");
_phoneev.Initialize(processBA,"PhoneEv");
// Ticks every 2000 ms, and only while the timer is enabled.
_t.Initialize(processBA,"T",2000);
return "";
}
public static String  _service_destroy() throws Exception{
mostCurrent._service.StartForeground(0,(Notification)(anywheresoftware.b4a.keywords.Common.Null));
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// Every start schedules the next start 20 s later, and the True flag lets it fire while the device
// sleeps. Together with START_NOT_STICKY, this is what keeps the service coming back.
anywheresoftware.b4a.keywords.Common.StartServiceAt(processBA,"",anywheresoftware.b4a.keywords.Common.DateTime.getNow()+20000L,anywheresoftware.b4a.keywords.Common.True);
_t.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _t_tick() throws Exception{
// The URL is read from ISS_SMS.txt on each tick until it is non-empty. After that it is kept until
// Service_Create clears it again.
if ((_web_service_url.equals(""))) { 
_web_service_url = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"ISS_SMS.txt");
 };
if (anywheresoftware.b4a.keywords.Common.Not((_web_service_url.equals("")))) { 
_msg_send_sms();
 };
return "";
}
}
