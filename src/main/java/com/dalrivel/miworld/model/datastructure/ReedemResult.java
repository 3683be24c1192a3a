/*
 * Maps a redeem result to XML with Simple XML annotations, under a root element named Result.
 * Userid, OrderID and paymentMethod are required elements, while the PayPal result, transaction
 * number and currency code are optional. toXml writes an instance into a string through a new
 * Persister.
 */
package com.dalrivel.miworld.model.datastructure;

import java.io.StringWriter;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

@Root(name = "Result")
public class ReedemResult {
	
	
	
	@Element(name="Userid")
	public String userId;
	
	@Element(name = "OrderID")
	public String orderID;
	
	@Element(name = "Paypalresult", required = false)
	public String paypalResult;
	
	@Element(name = "transactionnumber", required = false)
	public String transactionNumber;
	
	@Element(name = "currencyCode", required = false)
	public String currencyCode;
	
	@Element(name = "paymentMethod")
	public String paymentMethod;

	
	public static String toXml(ReedemResult result)
	{
		Serializer serializer = new Persister(  );
		// create a writer to write the XML to
		StringWriter xml = new StringWriter();
		try 
		{
		    serializer.write( result, xml );
		} 
		catch (Exception e) 
		{
		    // A serialization failure is only printed, not thrown, so the caller gets whatever the
		    // writer holds, which may be empty or partial XML.
		    e.printStackTrace();
		} 
		return xml.toString();
	}
}
