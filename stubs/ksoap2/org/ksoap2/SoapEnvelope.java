// Stand-in for ksoap2's org.ksoap2.SoapEnvelope: only what the app uses (SOAP 1.1).
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    /** The reply body: a SoapObject, or a SoapFault if the service answered with a fault. */
    public Object bodyIn;
    /** The request body, set by SoapSerializationEnvelope.setOutputSoapObject. */
    public Object bodyOut;
    public int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
