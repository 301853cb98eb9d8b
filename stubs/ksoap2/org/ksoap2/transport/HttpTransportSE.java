// Stand-in for ksoap2's org.ksoap2.transport.HttpTransportSE: POSTs a SOAP 1.1 request over
// HttpURLConnection (http or https) and parses the reply into envelope.bodyIn.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

public class HttpTransportSE {
    private static final int TIMEOUT = 20000;
    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /**
     * Sends envelope.bodyOut and sets envelope.bodyIn to the reply's body element (a SoapObject)
     * or to a SoapFault. Throws IOException on network errors or a reply that is not SOAP.
     */
    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        byte[] request = writeRequest(envelope).getBytes(StandardCharsets.UTF_8);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            conn.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
            conn.setFixedLengthStreamingMode(request.length);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(request);
            }
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in == null) {
                throw new IOException("HTTP " + code + " with no body from " + url);
            }
            byte[] reply;
            try (in) {
                reply = in.readAllBytes();
            }
            try {
                envelope.bodyIn = parseReply(reply);
            } catch (Exception e) {
                throw new IOException("HTTP " + code + ", not a SOAP reply: "
                        + new String(reply, StandardCharsets.UTF_8), e);
            }
        } finally {
            conn.disconnect();
        }
    }

    private static String writeRequest(SoapEnvelope envelope) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<v:Envelope xmlns:v=\"").append(SoapEnvelope.ENV)
          .append("\" xmlns:i=\"").append(SoapEnvelope.XSI).append("\"><v:Header /><v:Body>");
        if (envelope.bodyOut instanceof SoapObject) {
            SoapObject method = (SoapObject) envelope.bodyOut;
            String ns = method.getNamespace() == null ? "" : method.getNamespace();
            // Method and parameters in the method's namespace, via a default namespace, as the
            // app's envelopes ask with dotNet.
            sb.append('<').append(method.getName()).append(" xmlns=\"").append(escape(ns)).append("\">");
            writeProperties(sb, method);
            sb.append("</").append(method.getName()).append('>');
        }
        return sb.append("</v:Body></v:Envelope>").toString();
    }

    private static void writeProperties(StringBuilder sb, SoapObject object) {
        for (int i = 0; i < object.getPropertyCount(); i++) {
            PropertyInfo p = object.getPropertyInfo(i);
            Object value = p.getValue();
            if (value == null) {
                sb.append('<').append(p.getName()).append(" i:nil=\"true\" />");
            } else {
                sb.append('<').append(p.getName()).append('>').append(escape(value.toString()))
                  .append("</").append(p.getName()).append('>');
            }
        }
    }

    private static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\r': sb.append("&#13;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private static Object parseReply(byte[] reply) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
        factory.setNamespaceAware(true);
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        DocumentBuilder builder = factory.newDocumentBuilder();
        builder.setErrorHandler(new DefaultHandler()); // throws on fatal errors, prints nothing
        Document doc = builder.parse(new ByteArrayInputStream(reply));
        Element body = firstChild(doc.getDocumentElement(), "Body");
        if (body == null) {
            throw new IOException("no soap:Body");
        }
        Element first = firstChild(body, null);
        if (first == null) {
            throw new IOException("empty soap:Body");
        }
        if ("Fault".equals(first.getLocalName())) {
            return new SoapFault(text(firstChild(first, "faultcode")), text(firstChild(first, "faultstring")));
        }
        return toSoapObject(first);
    }

    private static SoapObject toSoapObject(Element element) {
        SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                Element child = (Element) n;
                Object value = firstChild(child, null) != null
                        ? toSoapObject(child)
                        : new SoapPrimitive(child.getNamespaceURI(), child.getLocalName(), child.getTextContent());
                object.addProperty(child.getLocalName(), value);
            }
        }
        return object;
    }

    /** The first child element with that local name (any name if null), or null. */
    private static Element firstChild(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String text(Element e) {
        return e == null ? null : e.getTextContent();
    }
}
