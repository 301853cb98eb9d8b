// Stand-in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope: holds the request
// SoapObject and the parsed reply; HttpTransportSE does the writing and parsing.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** Kept for the app's settings; this stand-in never writes xsi:type attributes. */
    public boolean implicitTypes;
    /** When true, parameters are written in the method's namespace, as .asmx services expect. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(SoapObject request) {
        bodyOut = request;
    }

    /** The first property of bodyIn, or null if there is none; throws the fault if bodyIn is one. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        if (bodyIn instanceof SoapObject && ((SoapObject) bodyIn).getPropertyCount() > 0) {
            return ((SoapObject) bodyIn).getProperty(0);
        }
        return null;
    }
}
