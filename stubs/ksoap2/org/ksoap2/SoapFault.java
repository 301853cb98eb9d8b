// Stand-in for ksoap2's org.ksoap2.SoapFault: a SOAP 1.1 fault read from a reply.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
    public String faultcode;
    public String faultstring;

    public SoapFault(String faultcode, String faultstring) {
        super(faultstring);
        this.faultcode = faultcode;
        this.faultstring = faultstring;
    }

    @Override
    public String getMessage() {
        return faultstring;
    }

    /**
     * This stub prints only faultcode and faultstring, whereas ksoap2's SoapFault.toString also
     * prints faultactor and detail.
     */
    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring + "'";
    }
}
