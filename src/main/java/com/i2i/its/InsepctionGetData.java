package com.i2i.its;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * @desciption Class for Getting DataFromWebService.
 */
public class InsepctionGetData {

	/**
	 * Each constructor fills either ParameterValue or ParameterIntegerValue, and the other stays
	 * null. Use SoapObjectResult with the String constructor and SoapObjectResultForIntger with
	 * the Integer one.
	 */
	private String[] ParameterName;
	private String[] ParameterValue;
	private String NAMESPACE = "", METHOD_NAME = "", SOAP_ACTION = "", URL = "";
	/**
	 * Kept between calls. If bodyIn is not a SoapObject, the failed cast is caught and the earlier
	 * value is returned; it is null if no call has succeeded yet.
	 */
	SoapObject result;

	SoapFault objSoapFault;
	private Integer[] ParameterIntegerValue;

	/**
	 * @desciption Initialising SoapAction With Parameters, For Integer Value
	 */
	public InsepctionGetData(String NameSpace, String MethodName,
			String SoapAction, String Url, String[] ParameterName,
			Integer[] ParameterIntegerValue) {
		this.NAMESPACE = NameSpace;
		this.METHOD_NAME = MethodName;
		this.SOAP_ACTION = SoapAction;
		this.URL = Url;
		this.ParameterName = ParameterName;
		this.ParameterIntegerValue = ParameterIntegerValue;
	}
	
	/**
	 * @desciption Initialising SoapAction With Parameters, For String Value
	 */
	public InsepctionGetData(String NameSpace, String MethodName,
			String SoapAction, String Url, String[] ParameterName,
			String[] ParameterValue) {
		this.NAMESPACE = NameSpace;
		this.METHOD_NAME = MethodName;
		this.SOAP_ACTION = SoapAction;
		this.URL = Url;
		this.ParameterName = ParameterName;
		this.ParameterValue = ParameterValue;
	}

	/**
	 * @desciption Creating Soapobject,Initialising Soapobject and storing Responses
	 */
	public SoapObject SoapObjectResult() {
		try {
			// Creating SoapObject And Initialising SoapObject
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
	
			// Names and values are paired by index, so ParameterValue must be at least as long as
			// ParameterName.
			for (int i = 0; i < ParameterName.length; i++) {
				request.addProperty(ParameterName[i], ParameterValue[i]);
				// Only the name is printed: the values include the user's password
				System.out.println("HI " + ParameterName[i]);
			}
		
	
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			
			// The same envelope settings are used by all three call methods, so a change here
			// should be copied to the others.
			envelope.implicitTypes = false;
			envelope.dotNet = true;
	
			HttpTransportSE transport = new HttpTransportSE(URL);
	
			// Transport errors are only printed. The code still reads the envelope, whose body may
			// then be null.
			try {
				transport.call(SOAP_ACTION, envelope);
			} catch (Exception e) {
				e.printStackTrace();
			}
	
			try {
				// Storing Responses
				result = (SoapObject) envelope.bodyIn;
				System.out.println("result in getdataSync : " + result);
	
			} catch (Exception e) {
				System.out.println("Exception in result getdataSync : " + e);
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * @desciption Creating Soapobject,Initialising Soapobject For Empty Paramaters and And Storing Responses
	 */
	public SoapObject SoapObjectResultForEmpty() {
		try {
			// Creating SoapObject And Initialising SoapObject
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
	
	
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			
			envelope.implicitTypes = false;
			envelope.dotNet = true;
	
			HttpTransportSE transport = new HttpTransportSE(URL);
	
			try {
				transport.call(SOAP_ACTION, envelope);
			} catch (Exception e) {
				e.printStackTrace();
			}
	
			try {
				//Storing Responses
				result = (SoapObject) envelope.bodyIn;
				System.out.println("result in getdataSync : " + result);
	
			} catch (Exception e) {
				System.out.println("Exception in result getdataSync : " + e);
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * @desciption Creating Soapobject,Initialising Soapobject For Integer Parameter.
	 */
	public SoapObject SoapObjectResultForIntger() {
		try {
			// Creating SoapObject And Initialising SoapObject
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
	
			// Same index pairing as SoapObjectResult, with ParameterIntegerValue in place of
			// ParameterValue.
			for (int i = 0; i < ParameterName.length; i++) {
				request.addProperty(ParameterName[i], ParameterIntegerValue[i]);
				System.out.println("HIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIIII" + ParameterName[i] + " - " + ParameterIntegerValue[i]);
			}
	
	
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			
			envelope.implicitTypes = false;
			envelope.dotNet = true;
	
			HttpTransportSE transport = new HttpTransportSE(URL);
	
			try {
				transport.call(SOAP_ACTION, envelope);
			} catch (Exception e) {
				e.printStackTrace();
			}
	
			try {
				//Storing Responses
				result = (SoapObject) envelope.bodyIn;
				System.out.println("result in getdataSync : " + result);
	
			} catch (Exception e) {
				System.out.println("Exception in result getdataSync : " + e);
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}


}
