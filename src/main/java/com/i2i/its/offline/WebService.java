/*
 * Sends offline inspection data to one SOAP endpoint over HTTPS with ksoap2. Each of the three
 * static methods builds a request object for one service operation and adds its arguments as
 * string properties. It then wraps the request in a SOAP 1.1 envelope in .NET mode, makes a
 * blocking HTTP call with the matching SOAP action, and returns the server's primitive reply as
 * text. The calls share nothing but the constant endpoint, namespace and operation strings. Every
 * failure is caught and reported only as an empty return value.
 */
package com.i2i.its.offline;

import android.app.Activity;
import android.util.Log;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Extends Activity, yet every member is static, so callers use WebService.SubmitFB(...) and the
 * other methods without creating an instance.
 */
public class WebService extends Activity {

	/**
	 * Namespace of each request element; each SOAP action string below is this value with its
	 * operation name appended.
	 */
	private static String NAMESPACE = "http://tempuri.org/";
	/**
	 * Endpoint for all three calls; a new HttpTransportSE is built for it on every call, so no
	 * connection object is shared.
	 */
	private static String URL = "https://inspection-host.example/ITSServices/InspectionServices.asmx";

	/**
	 * Operation invoked by SubmitFeedBackOffline, not by SubmitFB.
	 */
	private static String METHOD_SUBMIT = "Add_OfflineFeedBack";
	private static String SOAP_SUBMIT = "http://tempuri.org/Add_OfflineFeedBack";
	
	private static String METHOD_IMAGES = "uploadimages";
	private static String SOAP_IMAGES = "http://tempuri.org/uploadimages";
	
	/**
	 * Operation invoked by SubmitFB; it takes the same fifteen parameters as Add_OfflineFeedBack.
	 */
	private static String METHOD_SAVE_OFFLINE = "Save_OfflineFeedBack";
	private static String SOAP_SAVE_OFFLINE = "http://tempuri.org/Save_OfflineFeedBack";
	
	
	
	/**
	 * Calls Save_OfflineFeedBack with all fifteen arguments and returns the reply text. The result
	 * is an empty string when the call throws, when the reply is a SOAP fault, when it is not a
	 * primitive (the cast fails) or when it is null (toString throws). Callers therefore cannot
	 * tell a failure from a truly empty reply. The call blocks on network I/O, so it belongs on a
	 * background thread.
	 */
	public static String SubmitFB(String companyid,String locationid,String Data,
			String userid,String Date,String ClientSignature,String ClientName,String ClientRemarks,
			String AuditorSignature,String AuditorName,String AuditorRemarks,String InspectionID,String FromBarcode,
			String DeviceID,String GuID) {
		String Feedback = "";

		// ksoap2 writes each property name as a child element of this request in the order added,
		// so the names and this add order define the request body.
		SoapObject request = new SoapObject(NAMESPACE, METHOD_SAVE_OFFLINE);
		PropertyInfo CompanyID = new PropertyInfo();
		PropertyInfo LocationID = new PropertyInfo();
		PropertyInfo XMLData = new PropertyInfo();
		PropertyInfo UserID = new PropertyInfo();
		PropertyInfo DatePI = new PropertyInfo();
		PropertyInfo CLSIGN = new PropertyInfo();
		PropertyInfo CLNAME = new PropertyInfo();
		PropertyInfo CLREMARKS = new PropertyInfo();
		PropertyInfo AUSIGN = new PropertyInfo();
		PropertyInfo AUNAME = new PropertyInfo();
		PropertyInfo AUREMARKS = new PropertyInfo();
		PropertyInfo InsID = new PropertyInfo();
		PropertyInfo FROMBC = new PropertyInfo();
		PropertyInfo PI_DeviceID = new PropertyInfo();
		PropertyInfo PI_GUID = new PropertyInfo();
		// Set 1st Property (Company ID)
		CompanyID.setName("companyid");
		CompanyID.setValue(companyid);
		// Every parameter, IDs and the date included, is typed String, so callers must format
		// numbers and dates as text before calling.
		CompanyID.setType(String.class);
		request.addProperty(CompanyID);

		LocationID.setName("locationid");
		LocationID.setValue(locationid);
		LocationID.setType(String.class);
		request.addProperty(LocationID);

		// Data goes out as one string value; any markup inside it is escaped as text by the
		// serializer, not embedded as elements.
		XMLData.setName("Data");
		XMLData.setValue(Data);
		XMLData.setType(String.class);
		request.addProperty(XMLData);

		UserID.setName("userid");
		UserID.setValue(userid);
		UserID.setType(String.class);
		request.addProperty(UserID);

		DatePI.setName("Date");
		DatePI.setValue(Date);
		DatePI.setType(String.class);
		request.addProperty(DatePI);

		CLSIGN.setName("ClientSignature");
		CLSIGN.setValue(ClientSignature);
		CLSIGN.setType(String.class);
		request.addProperty(CLSIGN);

		CLNAME.setName("ClientName");
		CLNAME.setValue(ClientName);
		CLNAME.setType(String.class);
		request.addProperty(CLNAME);
		
		CLREMARKS.setName("ClientRemarks");
		CLREMARKS.setValue(ClientRemarks);
		CLREMARKS.setType(String.class);
		request.addProperty(CLREMARKS);
		
		AUSIGN.setName("AuditorSignature");
		AUSIGN.setValue(AuditorSignature);
		AUSIGN.setType(String.class);
		request.addProperty(AUSIGN);
		
		AUNAME.setName("AuditorName");
		AUNAME.setValue(AuditorName);
		AUNAME.setType(String.class);
		request.addProperty(AUNAME);
		
		AUREMARKS.setName("AuditorRemarks");
		AUREMARKS.setValue(AuditorRemarks);
		AUREMARKS.setType(String.class);
		request.addProperty(AUREMARKS);

		InsID.setName("InspectionID");
		InsID.setValue(InspectionID);
		InsID.setType(String.class);
		request.addProperty(InsID);
		
		FROMBC.setName("FromBarcode");
		FROMBC.setValue(FromBarcode);
		FROMBC.setType(String.class);
		request.addProperty(FROMBC);
		
		PI_DeviceID.setName("DeviceID");
		PI_DeviceID.setValue(DeviceID);
		PI_DeviceID.setType(String.class);
		request.addProperty(PI_DeviceID);
		
		PI_GUID.setName("GuID");
		PI_GUID.setValue(GuID);
		PI_GUID.setType(String.class);
		request.addProperty(PI_GUID);
		

		// Create Envelope of type Soap Envelope
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		Log.i("data sent", "companyid:" + companyid + " locationid:"
				+ locationid + " Data:" + Data + " userid:" + userid + " Date:"
				+ Date + " ClientSignature:" + ClientSignature + " ClientName:"
				+ ClientName + " ClientRemarks:" + ClientRemarks
				+ " AuditorSignature:" + AuditorSignature + " AuditorName:"
				+ AuditorName + " AuditorRemarks:" + AuditorRemarks
				+ " InspectionID:" + InspectionID + " FromBarcode:" + FromBarcode
				+ " DeviceID:" + DeviceID + " GuID:" + GuID);
		// Assign user defined SOAP Request to Envelope
		envelope.dotNet = true;
		// The request becomes the envelope body, but it is only serialized when call runs below,
		// using the dotNet flag set just above.
		envelope.setOutputSoapObject(request);

		// Create HTTP call object
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

		// call posts the envelope with SOAP_SAVE_OFFLINE as the SOAPAction header and parses the
		// reply back into the same envelope, which getResponse then reads.
		try {
			// Invoke web service
			androidHttpTransport.call(SOAP_SAVE_OFFLINE, envelope);
			// Get the response
			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

			// Reached only for a primitive reply; a fault or complex reply throws first and leaves
			// Feedback empty.
			Feedback = response.toString();

		} catch (Exception e) {
			// The exception is only printed, not rethrown, so the empty return is the caller's
			// sole signal of failure.
			e.printStackTrace();
		}
		return Feedback;

	}
	
	
/**
 * Sends a file name and the bas64Image string to uploadimages as two string parameters. It returns
 * the reply text, or an empty string on any failure, exactly as SubmitFB does.
 */
public static String Images_Offline(String filename,String bas64Image) {
	String status = "";
		
		
		SoapObject request = new SoapObject(NAMESPACE, METHOD_IMAGES);
		PropertyInfo PID_filename = new PropertyInfo();
		PropertyInfo PID_base64image = new PropertyInfo();
		
		PID_filename.setName("filename");
		PID_filename.setValue(filename);
		PID_filename.setType(String.class);
		request.addProperty(PID_filename);

		// The element name keeps the spelling bas64Image; changing the string changes the request
		// the server receives.
		PID_base64image.setName("bas64Image");
		PID_base64image.setValue(bas64Image);
		PID_base64image.setType(String.class);
		request.addProperty(PID_base64image);
		
		
		// Create Envelope of type Soap Envelope
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		Log.i("WS:OFFLINE IMAGE","FILENAME:"+filename+" IMAGE:"+bas64Image);
		// Assign user defined SOAP Request to Envelope
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		// Create HTTP call object
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

		// Same blocking call and response handling as SubmitFB, with SOAP_IMAGES as the action.
		try {
			// Invoke web service
			androidHttpTransport.call(SOAP_IMAGES, envelope);
			// Get the response
			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
			
			status = response.toString();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;

	}


	/**
	 * Takes the same fifteen parameters in the same order as SubmitFB and handles failures the
	 * same way, but invokes Add_OfflineFeedBack. The two property lists are separate copies, so a
	 * change to the parameter set has to be made in both.
	 */
	public static String SubmitFeedBackOffline(String companyid,String locationid,String Data,
			String userid,String Date,String ClientSignature,String ClientName,String ClientRemarks,
			String AuditorSignature,String AuditorName,String AuditorRemarks,String InspectionID,String FromBarcode,
			String DeviceID,String GuID) {
		String Feedback = "";
		
		
		// Only this element name and the SOAP action differ from the request SubmitFB builds.
		SoapObject request = new SoapObject(NAMESPACE, METHOD_SUBMIT);
		PropertyInfo CompanyID = new PropertyInfo();
		PropertyInfo LocationID = new PropertyInfo();
		PropertyInfo XMLData = new PropertyInfo();
		PropertyInfo UserID = new PropertyInfo();
		PropertyInfo DatePI = new PropertyInfo();
		PropertyInfo CLSIGN = new PropertyInfo();
		PropertyInfo CLNAME = new PropertyInfo();
		PropertyInfo CLREMARKS = new PropertyInfo();
		PropertyInfo AUSIGN = new PropertyInfo();
		PropertyInfo AUNAME = new PropertyInfo();
		PropertyInfo AUREMARKS = new PropertyInfo();
		PropertyInfo InsID = new PropertyInfo();
		PropertyInfo FROMBC = new PropertyInfo();
		PropertyInfo PI_DeviceID = new PropertyInfo();
		PropertyInfo PI_GUID = new PropertyInfo();
		// Set 1st Property (Company ID)
		CompanyID.setName("companyid");
		CompanyID.setValue(companyid);
		CompanyID.setType(String.class);
		request.addProperty(CompanyID);

		LocationID.setName("locationid");
		LocationID.setValue(locationid);
		LocationID.setType(String.class);
		request.addProperty(LocationID);

		XMLData.setName("Data");
		XMLData.setValue(Data);
		XMLData.setType(String.class);
		request.addProperty(XMLData);

		UserID.setName("userid");
		UserID.setValue(userid);
		UserID.setType(String.class);
		request.addProperty(UserID);

		DatePI.setName("Date");
		DatePI.setValue(Date);
		DatePI.setType(String.class);
		request.addProperty(DatePI);

		CLSIGN.setName("ClientSignature");
		CLSIGN.setValue(ClientSignature);
		CLSIGN.setType(String.class);
		request.addProperty(CLSIGN);

		CLNAME.setName("ClientName");
		CLNAME.setValue(ClientName);
		CLNAME.setType(String.class);
		request.addProperty(CLNAME);
		
		CLREMARKS.setName("ClientRemarks");
		CLREMARKS.setValue(ClientRemarks);
		CLREMARKS.setType(String.class);
		request.addProperty(CLREMARKS);
		
		AUSIGN.setName("AuditorSignature");
		AUSIGN.setValue(AuditorSignature);
		AUSIGN.setType(String.class);
		request.addProperty(AUSIGN);
		
		AUNAME.setName("AuditorName");
		AUNAME.setValue(AuditorName);
		AUNAME.setType(String.class);
		request.addProperty(AUNAME);
		
		AUREMARKS.setName("AuditorRemarks");
		AUREMARKS.setValue(AuditorRemarks);
		AUREMARKS.setType(String.class);
		request.addProperty(AUREMARKS);

		InsID.setName("InspectionID");
		InsID.setValue(InspectionID);
		InsID.setType(String.class);
		request.addProperty(InsID);
		
		FROMBC.setName("FromBarcode");
		FROMBC.setValue(FromBarcode);
		FROMBC.setType(String.class);
		request.addProperty(FROMBC);
		
		PI_DeviceID.setName("DeviceID");
		PI_DeviceID.setValue(DeviceID);
		PI_DeviceID.setType(String.class);
		request.addProperty(PI_DeviceID);
		
		PI_GUID.setName("GuID");
		PI_GUID.setValue(GuID);
		PI_GUID.setType(String.class);
		request.addProperty(PI_GUID);
		
		
		// Create Envelope of type Soap Envelope
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		
		Log.i("data sent", "companyid:" + companyid + " locationid:"
				+ locationid + " Data:" + Data + " userid:" + userid + " Date:"
				+ Date + " ClientSignature:" + ClientSignature + " ClientName:"
				+ ClientName + " ClientRemarks:" + ClientRemarks
				+ " AuditorSignature:" + AuditorSignature + " AuditorName:"
				+ AuditorName + " AuditorRemarks:" + AuditorRemarks
				+ " InspectionID:" + InspectionID + " FromBarcode:" + FromBarcode
				+ " DeviceID:" + DeviceID + " GuID:" + GuID);
		// Assign user defined SOAP Request to Envelope
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		// Create HTTP call object
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

		// The action here and the request element above both name Add_OfflineFeedBack.
		try {
			// Invoke web service
			androidHttpTransport.call(SOAP_SUBMIT, envelope);
			// Get the response
			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
			
			Feedback = response.toString();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reply text, or an empty string if anything in the try block threw.
		return Feedback;

	}

					
}
