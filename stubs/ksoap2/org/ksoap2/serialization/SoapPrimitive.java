// Stand-in for ksoap2's org.ksoap2.serialization.SoapPrimitive: an element that held only text.
package org.ksoap2.serialization;

public class SoapPrimitive {
    private final String namespace;
    private final String name;
    private final Object value;

    public SoapPrimitive(String namespace, String name, Object value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    public String getNamespace() { return namespace; }
    public String getName() { return name; }
    public Object getValue() { return value; }

    /** The element's text. */
    @Override
    public String toString() {
        return value == null ? "" : value.toString();
    }
}
