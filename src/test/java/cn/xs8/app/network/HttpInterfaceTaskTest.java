/*
 * Runs HttpInterfaceTask against the server that TestHost.setUp prepares and checks what each task
 * stores or returns. The run helper turns a task name and its arguments into the single parameter
 * array the task expects. It then blocks until the callback hands back a BeanParent. The tests
 * cover the update check on locally stored books, the pop and SMS price files, and the error codes
 * for a server-side error and for an unreachable server.
 */
package cn.xs8.app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.xs8.app.TestHost;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.Book;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.reader.util.PathUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class HttpInterfaceTaskTest {
	private Context context;

	@Before
	public void setUp() throws Exception {
		TestHost.setUp();
		context = RuntimeEnvironment.getApplication();
	}

	/**
	 * The task name goes first, so run(TASK, "1001,1002") executes with {TASK, "1001,1002"}.
	 * waitFor polls until the callback has stored a bean.
	 */
	private BeanParent run(String task, String... args) throws Exception {
		AtomicReference<BeanParent> result = new AtomicReference<>();
		String[] params = new String[args.length + 1];
		params[0] = task;
		System.arraycopy(args, 0, params, 1, args.length);
		new HttpInterfaceTask(context, result::set).execute(params);
		TestHost.waitFor(() -> result.get() != null);
		return result.get();
	}

	@Test
	public void checkUpdateMarksOnlyBooksTheServerHasNewer() throws Exception {
		DataCenterHelper.addBookInner(context, "1001", "青云志", "林晓");
		DataCenterHelper.addBookInner(context, "1002", "江南烟雨", "苏白");
		Book old = new Book();
		// Book 1001 gets a local time older than the server's 1700000000, and that difference is
		// what sets its update flag.
		old.setPubtime("1600000000");
		DataCenterHelper.updateBookInfo(context, "1001", old);

		assertFalse(run(HttpInterface.TASK_BOOK_CHECKUPDATE_STRING, "1001,1002").isErr());
		assertEquals(1, DataCenterHelper.getBook(context, "1001").getIs_update());
		assertEquals("1700000000", DataCenterHelper.getBook(context, "1001").getPubtime());
		// a book with no local time only takes the server's time
		assertEquals(0, DataCenterHelper.getBook(context, "1002").getIs_update());
		assertEquals("1700000100", DataCenterHelper.getBook(context, "1002").getPubtime());
	}

	@Test
	public void popAndSmsPriceAreKeptInTheirFiles() throws Exception {
		assertFalse(run(HttpInterface.TASK_SYS_POP_STRING).isErr());
		String pop = new String(Files.readAllBytes(new File(AppConfig.getPopFile()).toPath()), "UTF-8");
		assertTrue(pop, pop.contains("新书上架"));
		assertFalse(run(HttpInterface.TASK_SMS_PRICE_STRING).isErr());
		assertTrue(new File(PathUtils.getSmsPircePath()).length() > 0);
	}

	@Test
	public void serverErrorsAndNoServerComeBackAsErrorBeans() throws Exception {
		// Book 9999 draws the server's error code 2001. Once the server is stopped, the code comes
		// back as -1.
		BeanParent unknown = run(HttpInterface.TASK_BOOK_INFO_STRING, "9999");
		assertEquals(2001, unknown.getErr_code());
		TestHost.server.stop();
		assertEquals(-1, run(HttpInterface.TASK_SYS_VERSION_STRING).getErr_code());
	}
}
