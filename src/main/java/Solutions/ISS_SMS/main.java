/*
 * An Android activity starts the SMS service. The first time it is created in a process, it builds
 * the shared processBA, calls loadHtSubs with this class and runs the process globals of
 * iss_send_sms. On every creation it then raises activity_create, which _activity_create handles
 * by loading the iss_sms_frm layout and starting iss_send_sms. The statics keep their values when
 * the activity is recreated, so this setup runs once per process.
 */
package Solutions.ISS_SMS;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class main extends android.app.Activity {
    static main mostCurrent;
    public static BA processBA;
    static boolean processGlobalsRun = false;

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // firstTime is true only while no BA exists in the process, and the same flag is passed on
        // to activity_create.
        boolean firstTime = processBA == null;
        if (firstTime) {
            processBA = new BA(this, null, null, "Solutions.ISS_SMS", "Solutions.ISS_SMS.main");
            processBA.loadHtSubs(this.getClass());
            initializeProcessGlobals();
        }
        processBA.raiseEvent(null, "activity_create", firstTime);
    }

    public static void initializeProcessGlobals() {
        // The flag keeps iss_send_sms._process_globals from running twice, even if onCreate runs
        // again.
        if (processGlobalsRun == false) {
            processGlobalsRun = true;
            try {
                iss_send_sms._process_globals();
            } catch (Exception e) {
                // Checked exceptions are wrapped so that onCreate, which cannot declare them,
                // still fails loudly.
                throw new RuntimeException(e);
            }
        }
    }

public static String  _activity_create(boolean _firsttime) throws Exception{
LayoutBuilder.loadLayout("iss_sms_frm",mostCurrent);
anywheresoftware.b4a.keywords.Common.StartService(processBA,iss_send_sms.getObject());
return "";
}
}
