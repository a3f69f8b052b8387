/*
 * Performs a blocking HTTP GET with 15-second connect and read timeouts and returns the body as
 * one string. On any exception it returns code -1 with null data.
 */
package com.valvinor.texas.sdk;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpGetOrder 
{
	public static PHttpResponse httpGetOrderid(String payUrl)
	{
		HttpURLConnection conn = null;
		InputStreamReader input = null;
		PHttpResponse response = new PHttpResponse();
		try 
		{
			URL url = new URL(payUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);

			input = new InputStreamReader(conn.getInputStream());
			BufferedReader buffer = new BufferedReader(input);
			String inputLine = null;
			// 使用循环来读取获得的数据
			StringBuffer sb = new StringBuffer();
			// readLine drops line breaks, so a body of "12\n34" comes back as "1234".
			while (((inputLine = buffer.readLine()) != null)) {
				sb.append(inputLine);
			}
			
			// 200 is recorded whenever the body was read; the server's actual status code is never
			// queried.
			response.responseCode = HttpURLConnection.HTTP_OK;
			response.responseData = sb.toString();
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			response.responseCode = -1;
			return response;
		} 
		finally
		{
			if (conn != null)
			{
				conn.disconnect();
			}

			if (input != null)
			{
				try
				{
					input.close();
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}
			}
		}
		return response;
	}
}
