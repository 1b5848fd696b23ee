/*
 * Starts Starter.main with the firefox, Edge, server, chrome and opera browser names against the
 * click.xls testcase and reads the statuses from its report. Before each test, Workspace.prepare
 * runs, and settings are written through Workspace.setting before the run. The server test
 * launches the driver executable under stubs as a process on port 4444 and polls its status URL
 * until it answers. The chrome test serves a page behind HTTP basic authentication, so its steps
 * can pass only when the browser sends the configured user name and password.
 */
package josef.Selenium.testSuite;

import static java.util.Arrays.asList;
import static josef.Selenium.testSuite.Workspace.page;
import static josef.Selenium.testSuite.Workspace.statuses;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.openqa.selenium.remote.UnreachableBrowserException;

/**
 * The other browser types, on the driver stand-in in stubs/, and the base URL's credentials.
 */
public class BrowsersTest {
    /**
     * Resolved from Workspace.DIR two directories up into stubs and made absolute, so the same
     * path works as a system property and as a process command.
     */
    private static final String STAND_IN = new File(Workspace.DIR, "../../stubs/driver-stand-in").getAbsolutePath();

    @Before
    public void prepare() throws Exception {
        Workspace.prepare();
    }

    private String run(String browser) throws Exception {
        // The three arguments are the testcase file, the base URL and the browser name; the report
        // is then looked up by the testcase's file name.
        Starter.main(new String[] {"click.xls", page("form.html"), browser});
        return Workspace.report("click.xls");
    }

    @Test
    public void firefoxOnTheStandIn() throws Exception {
        // Firefox takes its driver path from the webdriver.gecko.driver system property, so it
        // must be set before the run.
        System.setProperty("webdriver.gecko.driver", STAND_IN);
        assertEquals(asList("pass click", "pass verifytext"), statuses(run("firefox")));
    }

    @Test
    public void edgeOnTheStandIn() throws Exception {
        // Edge takes its driver path from the EdgeDriverPath setting instead, written as a
        // relative path with one more "../" than STAND_IN's.
        Workspace.setting("EdgeDriverPath", "../../../stubs/driver-stand-in");
        assertEquals(asList("pass click", "pass verifytext"), statuses(run("Edge")));
    }

    @Test
    public void serverOnTheStandIn() throws Exception {
        Process server = new ProcessBuilder(STAND_IN, "--port=4444").inheritIO().start();
        try {
            // Up to 100 attempts, sleeping 200 ms after each refused connection, about 20 seconds
            // in all; if the server never answers 200, the loop simply ends and the run below
            // fails.
            for (int attempt = 0; attempt < 100; attempt++) {
                try {
                    if (((HttpURLConnection) new URL("http://localhost:4444/wd/hub/status").openConnection()).getResponseCode() == 200) break;
                } catch (java.io.IOException notYet) {
                    Thread.sleep(200);
                }
            }
            Workspace.setting("ServerConnection", "localhost");
            // With ServerConnection set to localhost, the remote run takes the same two passing
            // steps as a local browser.
            assertEquals(asList("pass click", "pass verifytext"), statuses(run("server")));
            // The server is looked for on the host that ServerConnection names.
            Workspace.setting("ServerConnection", "server.invalid");
            // Reaching the fail call means the run found a browser on some other host, so only
            // UnreachableBrowserException counts as success here.
            try {
                run("server");
                fail("ran on localhost");
            } catch (UnreachableBrowserException expected) {
            }
        } finally {
            // Destroying the process in finally frees port 4444 for later tests even when an
            // assertion fails.
            server.destroy();
        }
    }

    @Test
    public void serverWithoutConnectionAndUnknownBrowserRunNoStep() throws Exception {
        // With no ServerConnection set in this test, the report has a single entry, and it carries
        // the fatal skipped-step marker.
        String report = run("server");
        assertEquals(1, Workspace.steps(report).size());
        assertTrue(report.contains("## FATAL ERROR. TEST STEP SKIPPED ##"));
        report = run("opera");
        // An unknown browser name gives one error entry with an empty action name.
        assertEquals(asList("error "), statuses(report));
        assertTrue(report.contains("Unknown driver type: opera"));
    }

    @Test
    public void chromeSendsTheWindowsCredentials() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through
        // getAddress().getPort() to build the base URL.
        HttpServer site = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        site.createContext("/", exchange -> {
            byte[] body = "<p id='out'>clicked</p><button id='click'>Click</button>".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        }).setAuthenticator(new BasicAuthenticator("test") {
            @Override
            public boolean checkCredentials(String user, String password) {
                return "ann".equals(user) && "s3cret".equals(password);
            }
        });
        site.start();
        try {
            Workspace.setting("windowsAuthenticateName", "ann");
            Workspace.setting("windowsAuthenticatePass", "s3cret");
            Starter.main(new String[] {"click.xls", "http://localhost:" + site.getAddress().getPort() + "/", "chrome"});
            assertEquals(asList("pass click", "pass verifytext"), statuses(Workspace.report("click.xls")));
        } finally {
            site.stop(0);
        }
    }
}
