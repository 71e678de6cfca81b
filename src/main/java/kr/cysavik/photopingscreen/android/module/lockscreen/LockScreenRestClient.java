package kr.cysavik.photopingscreen.android.module.lockscreen;

import kr.cysavik.photopingscreen.android.factory.Const;
import kr.cysavik.photopingscreen.android.model.Response;

import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

/**
 * The photo API. With an error handler set, a failed call goes to the handler and returns null.
 */
@Rest(rootUrl = Const.API_URL, converters = { GsonHttpMessageConverter.class })
public interface LockScreenRestClient extends RestClientErrorHandling {

	/**
	 * Photos of the groups whose members are all picked and of the other picked members, count of
	 * them from requestKey on. groupIds and memberIds are comma framed, as ",3,7,".
	 */
	@Get("/lockscreens?groupIds={groupIds}&memberIds={memberIds}&width={width}&height={height}&requestKey={requestKey}&count={count}")
	Response getLockScreens(String groupIds, String memberIds, int width, int height, int requestKey, int count);

	/**
	 * Groups changed since version idolGroupVer, and the current version.
	 */
	@Get("/idolgroups?ver={idolGroupVer}")
	Response getIdolGroups(String idolGroupVer);

	/**
	 * Members changed since version idolMemberVer, and the current version.
	 */
	@Get("/idolmembers?ver={idolMemberVer}")
	Response getIdolMembers(String idolMemberVer);
}
