/*
 * Tests a JavaScript bridge, a file command handler and a controller event adapter. The bridge
 * forwards a message only when its third argument matches c9_2.a applied to the name, the params
 * and the token joined, and answers any other message with a script. The file handler reports a
 * command missing its path as a failure by id, and the adapter passes events on only once the
 * controller's A flag is set.
 */
package sdk.controller.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ironsource.c9_2;
import com.ironsource.sdk.controller.b_2;
import com.ironsource.sdk.controller.t_2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class JsBridgeTest {
    @Test
    public void signedCallsReachTheControllerAndOthersGetAnErrorAnswer() throws Exception {
        t_2 controller = new t_2(RuntimeEnvironment.getApplication());
        b_2 holder = new b_2();
        holder.a = new t_2.u(controller);
        // The hasher is shared by the token bridge and the message bridge.
        TokenHasher hasher = new TokenHasher("token-1");
        TokenBridge tokens = new TokenBridge(hasher);
        assertEquals("token-1", tokens.getTokenForMessaging());
        // The token is handed out once; a second call returns an empty string.
        assertEquals("", tokens.getTokenForMessaging());

        JsBridge bridge = new JsBridge(holder, hasher);
        // Signed over adClicked, the params and token-1 joined with no separator.
        bridge.messageHandler("adClicked", "{\"id\":1}", c9_2.a("adClicked{\"id\":1}token-1"));
        assertEquals(List.of("{\"id\":1}"), holder.a.calls);

        // A bad signature is not forwarded and gets one answer script instead.
        bridge.messageHandler("adClicked", "{\"id\":2}", "forged");
        assertEquals(1, holder.a.calls.size());
        assertEquals(1, controller.scripts.size());
        // The answer's three keys are one hidden string, so only the last value (the signature) is left in it.
        assertTrue(controller.scripts.get(0).contains("forged"));

        // A method without @JavascriptInterface is refused even when signed.
        bridge.messageHandler("notExposed", "x", c9_2.a("notExposedxtoken-1"));
        assertEquals(1, holder.a.calls.size());
    }

    @Test
    public void fileCommandWithoutItsPathIsAnsweredAsAFailure() throws Exception {
        List<String> answers = new ArrayList<>();
        // Files are rooted at the app's cache directory.
        FileCommandHandler handler = new FileCommandHandler(RuntimeEnvironment.getApplication().getCacheDir().getPath(), new com.ironsource.p4());
        // getFiles is sent with an empty functionParams, so no path is given.
        JSONObject command = new JSONObject().put("id", "7").put("functionName", "getFiles").put("functionParams", new JSONObject());
        handler.handleCommand(command, (success, name, result) -> answers.add(success + " " + result.optString("id")));
        // The callback receives success false and the command's id 7.
        assertEquals(List.of("false 7"), answers);
    }

    @Test
    public void controllerEventsReachTheControllerOnlyWhenItIsReady() throws Exception {
        t_2 controller = new t_2(RuntimeEnvironment.getApplication());
        ControllerEventAdapter adapter = new ControllerEventAdapter(controller, new JSONObject(), RuntimeEnvironment.getApplication());
        // Sent while the controller is not ready, this event is dropped.
        adapter.a("ad-1", new JSONObject());
        assertTrue(controller.events.isEmpty());
        controller.A = true;
        adapter.a("ad-1", new JSONObject());
        // Errors go to the controller too, and none of this starts it.
        adapter.b("boom", new JSONObject());
        assertEquals(List.of("ad-1"), controller.events);
        assertEquals("boom", controller.lastError.getString(""));
        assertFalse(controller.started);
    }
}
