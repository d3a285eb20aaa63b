/*
 * Retrofit interface: each method is one HTTP call on a path relative to the base URL Retrofit is
 * built with, sends its payload as the JSON body, and returns an Observable that emits the parsed
 * reply.
 */
package com.ixlera.sdk.injector.inapp.net;

import com.ixlera.sdk.injector.inapp.net.model.CheckAbxAndSegment;
import com.ixlera.sdk.injector.inapp.net.model.CheckAbxAndSegmentPayload;
import com.ixlera.sdk.injector.inapp.net.model.DefinitionSegments;
import com.ixlera.sdk.injector.inapp.net.model.RenderJinja;
import com.ixlera.sdk.injector.inapp.net.model.RenderJinjaOrCheckSegmentPayload;
import com.ixlera.sdk.injector.inapp.net.model.controlGroups.CheckGlobalControlGroup;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;

/**
 * The Ixlera API's in-app requests.
 */
public interface InAppApi {

    /**
     * The reply maps each asked definition id to its variant.
     */
    @POST("in-app/abx-and-segments")
    Observable<CheckAbxAndSegment> checkAbxAndSegments(@Body CheckAbxAndSegmentPayload payload);

    /**
     * The body is a bare JSON array of group ids.
     */
    @POST("in-app/global-control-groups")
    Observable<CheckGlobalControlGroup> checkGlobalControlGroup(@Body List<String> groupIds);

    @GET("in-app/definitions")
    Observable<DefinitionSegments> getDefinitions();

    /**
     * force goes into the query string, and Retrofit leaves it out when it is null; a forced call
     * also returns inSegment.
     */
    @POST("in-app/render")
    Observable<RenderJinja> renderJinjaOrForceCheckSegment(@Query("force") Boolean force, @Body RenderJinjaOrCheckSegmentPayload payload);
}
