/*
 * Asks the Open Graph service by GET for the metadata of a page and decodes the reply directly
 * into an OpenGraph model.
 */
package com.cydanix.api.request.opengraph;

import com.cydanix.api.model.opengraph.OpenGraph;
import com.cydanix.api.request.base.SimpleGsonRequest;
import com.cydanix.api.util.UrlUtil;

import java.lang.reflect.Type;

public class OpenGraphRequest extends SimpleGsonRequest<OpenGraphRequest, OpenGraph> {

	private final String url;

	public OpenGraphRequest(final String uri) {
		super(HttpMethod.GET);
		// Encoded once here with UrlUtil.encode so getBaseUrl can append it straight onto the
		// query string.
		url = UrlUtil.encode(uri);
	}

	@Override
	protected String getBaseUrl() {
		// The query is written into the path string itself rather than added through a builder
		// parameter.
		return getUrlBuilder(Service.OPEN_GRAPH, "data?uri=" + url).build();
	}

	@Override
	protected Type getResponseType() {
		return OpenGraph.class;
	}

	@Override
	protected OpenGraphRequest self() {
		return this;
	}

}
