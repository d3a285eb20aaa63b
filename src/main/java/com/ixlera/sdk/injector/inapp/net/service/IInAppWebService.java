/*
 * Declares the same four calls as InAppApi, with the same payloads and reply types but without
 * HTTP paths, methods or the query annotation, so callers see only the payloads and the Observable
 * replies.
 */
package com.ixlera.sdk.injector.inapp.net.service;

import com.ixlera.sdk.injector.inapp.net.model.CheckAbxAndSegment;
import com.ixlera.sdk.injector.inapp.net.model.CheckAbxAndSegmentPayload;
import com.ixlera.sdk.injector.inapp.net.model.DefinitionSegments;
import com.ixlera.sdk.injector.inapp.net.model.RenderJinja;
import com.ixlera.sdk.injector.inapp.net.model.RenderJinjaOrCheckSegmentPayload;
import com.ixlera.sdk.injector.inapp.net.model.controlGroups.CheckGlobalControlGroup;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

/**
 * The in-app requests to the Ixlera API.
 */
public interface IInAppWebService {

    Observable<CheckAbxAndSegment> checkAbxAndSegments(CheckAbxAndSegmentPayload payload);

    Observable<CheckGlobalControlGroup> checkGlobalControlGroup(List<String> groupIds);

    /**
     * Takes no arguments; the reply maps each definition id to its Options.
     */
    Observable<DefinitionSegments> getDefinitions();

    /**
     * force is a boxed Boolean, so null can be passed as well as true or false.
     */
    Observable<RenderJinja> renderJinjaOrForceCheckSegment(Boolean force, RenderJinjaOrCheckSegmentPayload payload);
}
