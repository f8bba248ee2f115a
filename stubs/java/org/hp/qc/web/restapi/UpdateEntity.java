/*
 * Stand-in for the ALM (Quality Center) REST client that TestNGTestListener calls, which is not to
 * be had: it sends one field of one entity to the server with the user and password, and fails
 * when the server refuses. AlmStandIn beside it is a server that answers it.
 */
package org.hp.qc.web.restapi;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class UpdateEntity {

	/**
	 * Sets the field of the entity that the test set id and the test id name, by a PUT to
	 * serverUrl/rest/domains/{domain}/projects/{project}/{entity}s/{testSetId}/{testId}.
	 */
	public void updateEntity(String serverUrl, String domain, String project, String user, String password,
			int testSetId, int testId, String value, String entity, String fieldName) throws IOException {
		URL url = new URL(serverUrl + "/rest/domains/" + domain + "/projects/" + project + "/" + entity + "s/"
				+ testSetId + "/" + testId);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setRequestMethod("PUT");
		connection.setDoOutput(true);
		String credentials = user + ":" + password;
		connection.setRequestProperty("Authorization",
				"Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
		connection.setRequestProperty("Content-Type", "application/xml");
		String body = "<Entity Type=\"" + entity + "\"><Fields><Field Name=\"" + fieldName + "\"><Value>" + value
				+ "</Value></Field></Fields></Entity>";
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		int status = connection.getResponseCode();
		connection.disconnect();
		if (status != HttpURLConnection.HTTP_OK) {
			throw new IOException("ALM refused the update of " + url + " : HTTP " + status);
		}
	}
}
