/*
 * Finds yesterday's expired licenses for customers set up for yearly expiry, and prints the update
 * statements that would return their counts and zero them. main makes an instance, whose run first
 * reads the environment name from the arguments into env. It then opens the shared static
 * connection for that env and loads properties from the file env names. The outer loop walks
 * expired licenses by order index, and an inner query walks that order's orgnode rows. Any
 * exception prints a stack trace and ends the run.
 */
package com.telbevio.license.action;

import com.telbevio.license.util.DBAccess;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.Properties;

public class LicenseExpiryMain_1 {
	
	  String env = "";
	  
	  /**
	   * Static, so it is shared by every instance; it is assigned inside the run method, not at
	   * class load.
	   */
	  private static DBAccess dbConnection = null;
	  Properties properties = null;

	public static void main(String[] args) {
		
		LicenseExpiryMain_1 lem = new LicenseExpiryMain_1();
		lem.updateCustomerOrgnodeLicenseOnLicenseExpiry(args);
	}

    private void updateCustomerOrgnodeLicenseOnLicenseExpiry(String args[]){
    	try{
    		this.getCommandLine(args);
    		// getCommandLine must run first, because env stays "" when the arguments are rejected.
    		dbConnection = DBAccess.createConnection(env);
    		properties = loadProperties(env);
        	ResultSet rs = null, rs1 = null;
        	String query = "", queryUpdate ="";
        	
        	//Query1: licenses of customers configured for yearly expiry whose license_period_end was yesterday.
        	
        	query = "select cpl.license_period_end, cpl.available, cpl.order_index from customer_product_license cpl, "
			+ "customer cust, customer_configuration cucon where cust.customer_id = cpl.customer_id  "
			+ "and cucon.customer_id = cust.customer_id and cucon.customer_configuration_name = 'License_Yearly_Expiry' "
			+ "and trunc(sysdate-1) = trunc(cpl.license_period_end)";

        	System.out.println("Query 1 is :: " + query);
        	
        	rs = dbConnection.executeQuery(query);
        	String order_index = "";
        	
        	// One pass per expired license; its order_index is placed into every following
        	// statement as plain text.
        	while(rs.next()){
        		order_index = rs.getString("order_index");
        		
		        	//Query2: get the ORG_NODE_ID and AVAILABLE from ORGNODE_ORDER_LICENSE for given ORDER_INDEX
		        	
		        	query = "select ool.org_node_id, ool.available from orgnode_order_license ool where ool.order_index="
		        			+order_index;

		        	System.out.println("Query 2 is :: " + query);
        	
		        	rs1 = dbConnection.executeQuery(query);
		        	String available = "", org_node_id="";
		        	// Each orgnode row yields one printed deduction of that row's available count
		        	// from customer_orgnode_license.
		        	while(rs1.next()){
		        		available = rs1.getString("available");
		        		org_node_id = rs1.getString("org_node_id");
		        		
		        		//Query3: statement subtracting AVAILABLE in CUSTOMER_ORGNODE_LICENSE for the ORG_NODE_ID we got in Query2 (printed only)
		        		
		        		queryUpdate = "update customer_orgnode_license col set col.available = col.available - "
		        						+available
		        						+" where col.org_node_id="
		        						+org_node_id;
		        		
		        		System.out.println("Query update 1 is :: " + queryUpdate);
		        		
		        	}
		        	
		        	//Query4: statement setting AVAILABLE to 0 for the given ORDER_INDEX (printed only).
		        	queryUpdate = "update orgnode_order_license ool set ool.available = 0 where ool.order_index="+order_index;
		        	System.out.println("Query update 2 is :: " + queryUpdate);
		        	//Query5: statement setting AVAILABLE to 0 for the given ORDER_INDEX in CUSTOMER_PRODUCT_LICENSE (printed only)
		        	queryUpdate = "update customer_product_license cpl set cpl.available = 0 where cpl.order_index="+order_index;
		        	System.out.println("Query update 3 is :: " + queryUpdate);
        		
        	}
        	
    	}catch(Exception e){
    		
    		// One failure skips all remaining licenses, since the loops sit inside this single
    		// try.
    		e.printStackTrace();
    	}
    	
    }
	
    private void getCommandLine(String [] args) {
      // For example, "PROD" gives env "prod", while "env=prod" or no argument prints the message
      // and leaves env unchanged.
      if(args.length >= 1 && args[0].indexOf('=')<0)
        env = args[0].toLowerCase();
      else {
        System.out.println("Cannot parse command line. No command specified.");
        return;
      }
    }

    /**
     * Returns the loaded properties, or null if the file cannot be opened or read.
     */
    private static Properties loadProperties(String env){
    	InputStream in  = null;
    	Properties prop = new Properties();
    	try{
    		in = new FileInputStream(env);
    		prop.load(in);
    		return prop;
    	}catch(IOException e){
    		e.printStackTrace();
    	}
		return null;
    	
    }

}
