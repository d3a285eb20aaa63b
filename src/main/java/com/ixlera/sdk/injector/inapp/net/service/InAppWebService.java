/*
 * Exposes the in-app endpoints as RxJava Observables driven by a refresh stream. Each method
 * subscribes to refresher.observeRefresh() and, for every trigger it emits, calls the matching
 * method on the api proxy. It then merges that reply into the returned Observable. Both api and
 * refresher come from BaseWebService, which is built here with the service config and the InAppApi
 * interface. No request goes out until a caller subscribes and a trigger arrives.
 */
package com.ixlera.sdk.injector.inapp.net.service;

import com.ixlera.sdk.DefinitionsRefreshTrigger;
import com.ixlera.sdk.RefreshTrigger;
import com.ixlera.sdk.SdkEnvironment;
import com.ixlera.sdk.core.net.service.BaseWebService;
import com.ixlera.sdk.injector.inapp.net.InAppApi;
import com.ixlera.sdk.injector.inapp.net.model.CheckAbxAndSegment;
import com.ixlera.sdk.injector.inapp.net.model.CheckAbxAndSegmentPayload;
import com.ixlera.sdk.injector.inapp.net.model.DefinitionSegments;
import com.ixlera.sdk.injector.inapp.net.model.RenderJinja;
import com.ixlera.sdk.injector.inapp.net.model.RenderJinjaOrCheckSegmentPayload;
import com.ixlera.sdk.injector.inapp.net.model.controlGroups.CheckGlobalControlGroup;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;

import java.util.List;

public class InAppWebService extends BaseWebService<InAppApi> implements IInAppWebService {

    /**
     * Created lazily by getInstance and reused afterwards, so every caller shares one api and one
     * refresher.
     */
    private static IInAppWebService instance;

    private InAppWebService() {
        super(SdkEnvironment.getServiceConfig(), null, InAppApi.class);
    }

    public static IInAppWebService getInstance() {
        if (instance == null) {
            instance = new InAppWebService();
        }
        return instance;
    }

    @Override
    public Observable<CheckAbxAndSegment> checkAbxAndSegments(final CheckAbxAndSegmentPayload payload) {
        // flatMap sends a new request each time the refresh stream emits, always with the same
        // captured payload. Replies are merged and may arrive out of order, and an error from any
        // request ends the returned Observable. The trigger value itself is ignored; only its
        // arrival matters.
        return refresher.observeRefresh()
                .flatMap(new Function<RefreshTrigger, ObservableSource<? extends CheckAbxAndSegment>>() {
                    @Override
                    public ObservableSource<? extends CheckAbxAndSegment> apply(RefreshTrigger refreshTrigger) throws Exception {
                        return api.checkAbxAndSegments(payload);
                    }
                });
    }

    @Override
    public Observable<CheckGlobalControlGroup> checkGlobalControlGroup(final List<String> groupIds) {
        // The groupIds list is captured by reference and read only when a trigger fires, so
        // changes made to it before then show up in the request.
        return refresher.observeRefresh()
                .flatMap(new Function<RefreshTrigger, ObservableSource<? extends CheckGlobalControlGroup>>() {
                    @Override
                    public ObservableSource<? extends CheckGlobalControlGroup> apply(RefreshTrigger refreshTrigger) throws Throwable {
                        return api.checkGlobalControlGroup(groupIds);
                    }
                });
    }

    @Override
    public Observable<DefinitionSegments> getDefinitions() {
        // As with the other methods, every emitted trigger fetches the definitions again, so one
        // subscription can receive several DefinitionSegments.
        return refresher.observeRefresh()
                .flatMap(new Function<DefinitionsRefreshTrigger, ObservableSource<? extends DefinitionSegments>>() {
                    @Override
                    public ObservableSource<? extends DefinitionSegments> apply(DefinitionsRefreshTrigger definitionsRefreshTrigger) throws Exception {
                        return api.getDefinitions();
                    }
                });
    }

    @Override
    public Observable<RenderJinja> renderJinjaOrForceCheckSegment(final Boolean force, final RenderJinjaOrCheckSegmentPayload payload) {
        // Both force and payload are captured and sent unchanged on every trigger, so one
        // subscription can issue several renders with identical input.
        return refresher.observeRefresh()
                .flatMap(new Function<RefreshTrigger, ObservableSource<? extends RenderJinja>>() {
                    @Override
                    public ObservableSource<? extends RenderJinja> apply(RefreshTrigger refreshTrigger) throws Exception {
                        return api.renderJinjaOrForceCheckSegment(force, payload);
                    }
                });
    }
}
