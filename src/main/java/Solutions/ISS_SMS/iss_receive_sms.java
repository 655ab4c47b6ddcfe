/*
 * Declares a class in this package with no fields or methods.
 */
package Solutions.ISS_SMS;

public class iss_receive_sms {
}
