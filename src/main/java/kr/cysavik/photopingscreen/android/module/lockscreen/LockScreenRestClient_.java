/*
 * Implements LockScreenRestClient with Spring's RestTemplate. Each method puts its arguments in a
 * map keyed by the placeholder names in its path, then sends a GET through get, which decodes the
 * JSON body into Response with Gson. Failures go to the error handler when one is set and are
 * thrown otherwise.
 */
package kr.cysavik.photopingscreen.android.module.lockscreen;

import java.util.HashMap;

import kr.cysavik.photopingscreen.android.model.Response;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public final class LockScreenRestClient_
    implements LockScreenRestClient
{

    private RestTemplate restTemplate;
    private String rootUrl;
    private RestErrorHandler restErrorHandler;

    public LockScreenRestClient_() {
        rootUrl = "http://www.api-server.example/girlidol";
        restTemplate = new RestTemplate();
        // Appended to the template's default converters, so that Gson can read the JSON Response
        // body.
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
    }

    @Override
    public Response getLockScreens(String groupIds, String memberIds, int width, int height, int requestKey, int count) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        // Map keys must match the placeholders in the path exactly. RestTemplate expands and
        // encodes each value, and ints become decimal text, e.g. width 1080 gives width=1080.
        urlVariables.put("groupIds", groupIds);
        urlVariables.put("memberIds", memberIds);
        urlVariables.put("width", width);
        urlVariables.put("height", height);
        urlVariables.put("requestKey", requestKey);
        urlVariables.put("count", count);
        return get("/lockscreens?groupIds={groupIds}&memberIds={memberIds}&width={width}&height={height}&requestKey={requestKey}&count={count}", urlVariables);
    }

    @Override
    public Response getIdolGroups(String idolGroupVer) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("idolGroupVer", idolGroupVer);
        return get("/idolgroups?ver={idolGroupVer}", urlVariables);
    }

    @Override
    public Response getIdolMembers(String idolMemberVer) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("idolMemberVer", idolMemberVer);
        return get("/idolmembers?ver={idolMemberVer}", urlVariables);
    }

    private Response get(String path, HashMap<String, Object> urlVariables) {
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
            // The path is appended to rootUrl before the placeholders are expanded. getBody may be
            // null for an empty response.
            return restTemplate.exchange(rootUrl.concat(path), HttpMethod.GET, requestEntity, Response.class, urlVariables).getBody();
        } catch (RestClientException e) {
            // With a handler, the failure is reported and null is returned, so callers must
            // null-check the result. Without one, the exception reaches the caller.
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public void setRestErrorHandler(RestErrorHandler arg0) {
        this.restErrorHandler = arg0;
    }

}
