/*
 * Checks that MLHttpUtil.getAllSat1 reports each request's outcome to the handler as msg.what, and
 * that the parser is filled only on a 200. Before the server starts the code is -1. With the
 * server running, an unreadable time gets 500 and a valid one gets 200. The answered callable
 * polls codes, so each await returns once the handler has a message.
 */
package com.renvoria.app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Handler;
import android.os.Message;

import com.renvoria.app.AppTestHelper;
import com.renvoria.app.parser.GetSatAllParser1;
import com.renvoria.server.AppServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MLHttpUtilTest {

	@Test
	public void statusGoesToHandlerAndOnlyOkIsParsed() throws Exception {
		final List<Integer> codes = new ArrayList<Integer>();
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				codes.add(msg.what);
			}
		};
		Callable<Boolean> answered = new Callable<Boolean>() {
			public Boolean call() {
				return codes.size() > 0;
			}
		};
		GetSatAllParser1 parser = new GetSatAllParser1();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("satellites", "[\"GF-2\"]");
		params.put("time", "not a time");

		MLHttpUtil.getAllSat1(RuntimeEnvironment.getApplication(), params, parser, handler);
		AppTestHelper.await(answered);
		assertEquals(-1, (int) codes.get(0));

		AppServer server = AppTestHelper.startServer();
		try {
			// Clearing is needed so that answered stays false until this request's message
			// arrives, instead of returning at once on the old entry.
			codes.clear();
			MLHttpUtil.getAllSat1(RuntimeEnvironment.getApplication(), params, parser, handler);
			AppTestHelper.await(answered);
			assertEquals(500, (int) codes.get(0));
			// The same parser is reused, so null also shows that the -1 call before it filled
			// nothing.
			assertNull(parser.listEntityAll);

			codes.clear();
			params.put("time", "2024-01-01 08:00:00.000");
			MLHttpUtil.getAllSat1(RuntimeEnvironment.getApplication(), params, parser, handler);
			AppTestHelper.await(answered);
			assertEquals(200, (int) codes.get(0));
			// One entry a second from 08:00:00 puts entry 600 at 08:10:00.
			assertEquals("2024-01-01 08:10:00", parser.listEntityAll.get(0).get(600).time);
		} finally {
			// Stopping in finally keeps a failed assertion from leaving the server running.
			server.stop();
		}
	}
}
