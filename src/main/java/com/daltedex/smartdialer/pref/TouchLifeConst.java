/*
 * Supplies the API host, read once from the touchlife.host system property or its fallback, plus a
 * default port and the server-time path.
 */
package com.daltedex.smartdialer.pref;

public class TouchLifeConst {

	public static final String TOUCHLIFE_HOST = System.getProperty("touchlife.host", "api.service.example");
	public static final int DEFAULT_PORT = 80;
	public static final String API_PATH_QUERY_SERVER_TIME = "/yellowpage_v3/time";
}
