// Stand-in for the b4a runtime's httputils2service, only a field's type here.
package anywheresoftware.b4a.samples.httputils2;

public class httputils2service {
}
