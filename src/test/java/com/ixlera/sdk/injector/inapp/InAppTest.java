/*
 * Tests the in-app layer of the SDK under Robolectric. One test checks the cron's time limit
 * before and after it is prepared. The other subscribes to four web service requests against a
 * local API server, checks that none of them answers until the shared refresher fires, then checks
 * the parsed answers. Its last step checks that the definitions request answers again on a second
 * refresh.
 */
package com.ixlera.sdk.injector.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.core.net.service.BaseWebService;
import com.ixlera.sdk.injector.inapp.cron.InAppCron;
import com.ixlera.sdk.injector.inapp.net.model.CheckAbxAndSegment;
import com.ixlera.sdk.injector.inapp.net.model.CheckAbxAndSegmentPayload;
import com.ixlera.sdk.injector.inapp.net.model.DefinitionSegments;
import com.ixlera.sdk.injector.inapp.net.model.RenderJinja;
import com.ixlera.sdk.injector.inapp.net.model.RenderJinjaOrCheckSegmentPayload;
import com.ixlera.sdk.injector.inapp.net.model.controlGroups.CheckGlobalControlGroup;
import com.ixlera.sdk.injector.inapp.net.model.options.Options;
import com.ixlera.sdk.injector.inapp.net.service.IInAppWebService;
import com.ixlera.sdk.injector.inapp.net.service.InAppWebService;
import com.ixlera.server.IxleraApiServer;

import io.reactivex.rxjava3.observers.TestObserver;

import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InAppTest {

    @Test
    public void cronDeadline() {
        // Builds the SDK on the Robolectric application first, because the cron is created after
        // it.
        Ixlera.Builder.with(RuntimeEnvironment.getApplication(), "key", "app").build();
        InAppCron cron = new InAppCron();
        // A new cron reports its limit as passed until prepareTimeLimit is called.
        assertTrue(cron.isTimeLimitPassed());
        cron.prepareTimeLimit();
        assertFalse(cron.isTimeLimitPassed());
        // After prepareTimeLimit, the limit must lie more than 3590 seconds ahead, about an hour
        // less a margin for the test's own running time.
        assertTrue(cron.getTimeLimit().isAfter(new DateTime().plusSeconds(3590)));
    }

    @Test
    public void requestsGoOnRefresh() throws Exception {
        // Starts the local API server before any request is subscribed.
        IxleraApiServer.start();
        IInAppWebService service = InAppWebService.getInstance();
        TestObserver<DefinitionSegments> definitions = service.getDefinitions().test();
        TestObserver<CheckGlobalControlGroup> groups =
                service.checkGlobalControlGroup(List.of("gcg-holdout", "gcg-spring", "gcg-gone")).test();
        TestObserver<CheckAbxAndSegment> abx =
                service.checkAbxAndSegments(new CheckAbxAndSegmentPayload(List.of("welcome", "sale"))).test();
        TestObserver<RenderJinja> render = service.renderJinjaOrForceCheckSegment(true,
                new RenderJinjaOrCheckSegmentPayload("welcome", Map.of("name", "Ana"))).test();
        List<TestObserver<?>> all = List.of(definitions, groups, abx, render);
        // After 300 ms, assertEmpty requires that no request has emitted, errored or completed,
        // which shows the requests wait for a refresh.
        Thread.sleep(300);
        all.forEach(TestObserver::assertEmpty);

        // A single refresh must give every observer one value and no error.
        BaseWebService.refresher.refresh();
        all.forEach(observer -> observer.awaitCount(1).assertNoErrors());
        Options welcome = definitions.values().get(0).getDefinitions().get("welcome");
        assertEquals(30, (int) welcome.getDelay());
        assertEquals(List.of("gcg-holdout"), welcome.getUsesGlobalControlGroups());
        // A definition without global control groups parses to null, not to an empty list.
        assertNull(definitions.values().get(0).getDefinitions().get("sale").getUsesGlobalControlGroups());
        CheckGlobalControlGroup group = groups.values().get(0);
        assertTrue(group.getData().getClientKnown());
        // Of the three groups asked for, the two known ones come back in the hashmap, and the
        // third comes back as a NOT_FOUND error.
        assertEquals(Map.of("gcg-holdout", true, "gcg-spring", false), group.getData().getControlGroupsHashmap());
        assertEquals("gcg-gone", group.getErrors().get(0).getGroupId());
        assertEquals("NOT_FOUND", group.getErrors().get(0).getError());
        assertEquals(Map.of("welcome", "B"), abx.values().get(0).getVariants());
        assertEquals("Hello Ana!", render.values().get(0).getContent());
        assertTrue(render.values().get(0).getInSegment());

        // A second refresh makes the definitions request emit again, so its observer then holds
        // two values.
        BaseWebService.refresher.refresh();
        definitions.awaitCount(2).assertValueCount(2);
        all.forEach(TestObserver::dispose);
    }
}
