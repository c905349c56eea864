package cn.com.tx.aus;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.com.tx.aus.activity.advert.util.AdvertUtil;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.util.JsonUtil;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import stub.StubServer;

/**
 * Runs the server stand-in on a free port for one test, points F.SERVER at it and drops the ads
 * that an earlier test left in AdvertUtil
 */
public class TestServer extends ExternalResource {
	public StubServer server;

	@Override
	protected void before() throws IOException {
		server = new StubServer(0);
		F.SERVER = server.base;
		AdvertUtil.dstoryInstance();
	}

	@Override
	protected void after() {
		server.stop();
	}

	/**
	 * Logs in the seed user with this uid, as the login screen leaves it
	 */
	public UserDo login(int uid) {
		F.user = JsonUtil.Json2T(server.users.get(uid - 1).toString(), UserDo.class);
		return F.user;
	}

	/**
	 * Runs the main looper, its clock moving on, until done or ten seconds have passed
	 */
	public static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
