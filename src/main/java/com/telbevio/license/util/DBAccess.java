package com.telbevio.license.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

public class DBAccess {

	private Connection connection = null;

	/**
	 * env is the path of the environment's properties file, with the keys url, user and password.
	 */
	public static DBAccess createConnection(String env) throws IOException, SQLException {
		Properties prop = new Properties();
		try (InputStream in = new FileInputStream(env)) {
			prop.load(in);
		}
		DBAccess db = new DBAccess();
		db.connection = DriverManager.getConnection(prop.getProperty("url"), prop.getProperty("user"), prop.getProperty("password"));
		return db;
	}

	/**
	 * Each query gets its own Statement, so a result set still being read stays open.
	 */
	public ResultSet executeQuery(String query) throws SQLException {
		return connection.createStatement().executeQuery(query);
	}
}
