/*
 * Runs one testcase in one browser session. The constructor reads timeouts and capabilities from
 * desiredCapabilities.properties into static fields, starts the driver named by driverType and
 * opens baseUrl through getBaseURL. It then hands each testcase row, in order, to a Translator and
 * quits the browser. The static fields are shared with other classes (ObjectMap reads
 * showObjectTimeout) and are overwritten by every new Runner, so they hold the values of the
 * latest run.
 */
package josef.Selenium.testSuite.internals;

import com.relevantcodes.extentreports.LogStatus;

import java.awt.AWTException;
import java.io.IOException;
import java.net.URL;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.openqa.selenium.Alert;
import org.openqa.selenium.TimeoutException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.edge.EdgeDriver;
import org.openqa.selenium.firefox.FirefoxDriver;
import org.openqa.selenium.firefox.FirefoxProfile;
import org.openqa.selenium.ie.InternetExplorerDriver;
import org.openqa.selenium.remote.DesiredCapabilities;
import org.openqa.selenium.remote.RemoteWebDriver;
import org.openqa.selenium.security.UserAndPassword;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

public class Runner {
    public  WebDriver driver;
    public  static String driverType;
    public  static String baseUrl;
    /**
     * Static, so buffered values outlive a single Runner; the table is cleared only after every
     * step of a testcase finishes without throwing.
     */
    public  static Hashtable<String, String> bufferTable = new Hashtable<String, String>();
    public  ObjectMap objectmap = new ObjectMap();
    public  static int showObjectTimeout;
    public  static int implicitlyWait;
    public  static int setScriptTimeout;
    public  static int pageLoadTimeout;
    public  static boolean hidePasswords;
    private Map<String, String> desiredCapabilities;

    public static String testcasesBase = System.getProperty("user.dir") + "/Testdata/Testcases/";
    public static String uploadsBase = System.getProperty("user.dir") + "/Testdata/Uploads/";
    public static boolean executeTemplate = false;

    public static String getUploadsBase() {
        return uploadsBase;
    }

    public static void setUploadsBase(String uploadsBase) {
        Runner.uploadsBase = uploadsBase;
    }

    public static String getTestcasesBase() {
        return testcasesBase;
    }

    public static void setTestcasesBase(String testcasesBase) {
        Runner.testcasesBase = testcasesBase;
    }

    public Runner(String testcaseName, String driverType, String baseUrl) throws Exception{
        Runner.driverType = driverType;
        Runner.baseUrl    = baseUrl;
        DesiredCapabilities driverCaps = new DesiredCapabilities();

        FrameworkProperties properties = new FrameworkProperties();
        // A missing or non-numeric entry makes parseInt throw NumberFormatException, which leaves
        // the constructor before any browser starts.
        showObjectTimeout = Integer.parseInt(properties.readProperties("desiredCapabilities.properties").get("showObjectTimeout"));
        implicitlyWait    = Integer.parseInt(properties.readProperties("desiredCapabilities.properties").get("implicitlyWait"));
        setScriptTimeout  = Integer.parseInt(properties.readProperties("desiredCapabilities.properties").get("setScriptTimeout"));
        pageLoadTimeout   = Integer.parseInt(properties.readProperties("desiredCapabilities.properties").get("pageLoadTimeout"));
        hidePasswords     = Boolean.parseBoolean(properties.readProperties("desiredCapabilities.properties").get("hidePasswords"));

        desiredCapabilities = properties.readProperties("desiredCapabilities.properties");

        // Every property becomes a capability, including the timeouts and driver paths. Only the
        // exact values "true" and "false" become booleans, so "TRUE" stays a string.
        for(Map.Entry<String, String> property : desiredCapabilities.entrySet()) {
            if((property.getValue().equals("true")) || (property.getValue().equals("false")))
            {
                driverCaps.setCapability(property.getKey(), Boolean.parseBoolean(property.getValue()));
            } else {
                driverCaps.setCapability(property.getKey(), property.getValue());
            }
        }

        switch (Runner.driverType.toLowerCase()) {
            case "firefox":
                FirefoxProfile profile = new FirefoxProfile();
                profile.setAssumeUntrustedCertificateIssuer(false);
                driver = new FirefoxDriver(driverCaps);
                break;

            case "edge":
                String EdgeDriverPath = desiredCapabilities.get("EdgeDriverPath");
                // A missing or empty path falls back to the default under the Drivers folder in
                // the working directory. The system property must be set before the driver is
                // constructed, because the driver reads it when it starts.
                if (EdgeDriverPath == null || EdgeDriverPath.equals("")) EdgeDriverPath = "edge/MicrosoftWebDriver.exe"; //set default driver
                System.setProperty("webdriver.edge.driver", System.getProperty("user.dir") + "/Drivers/" + EdgeDriverPath);
                driver = new EdgeDriver();
                break;

            case "chrome":
                String ChromeDriverPath = desiredCapabilities.get("ChromeDriverPath");
                if (ChromeDriverPath == null || ChromeDriverPath.equals("")) ChromeDriverPath = "chrome/chromedriver2_13.exe"; //set default driver
                System.setProperty("webdriver.chrome.driver", System.getProperty("user.dir") + "/Drivers/" + ChromeDriverPath);
                driver = new ChromeDriver(driverCaps);
                break;

            case "internet explorer":
                String IEDriverPath = desiredCapabilities.get("IEDriverPath");
                if (IEDriverPath == null || IEDriverPath.equals("")) IEDriverPath = "ie/IEDriverServer32b.exe"; //set default driver
                // Internet Explorer always gets acceptSslCerts set to true, whatever the
                // properties file says.
                driverCaps.setCapability("acceptSslCerts", true );
                System.setProperty("webdriver.ie.driver", System.getProperty("user.dir") + "/Drivers/" + IEDriverPath);
                driver = new InternetExplorerDriver(driverCaps);
                break;

            case "server":
                String serverSettings = desiredCapabilities.get("ServerConnection");

            // Without a ServerConnection host the test is aborted and driver stays null; the break
            // leaves the switch.
            if (serverSettings == null || serverSettings.equals("")) {
                SuiteRunner.abortTest();
                break;
            }

            DesiredCapabilities capability = DesiredCapabilities.firefox();
            URL remoteAddress = new URL("http", serverSettings, 4444, "/wd/hub");
            driver = new RemoteWebDriver(remoteAddress, capability);
            break;

            default:
                // An unknown type only logs an error and leaves driver null.
                String message = "Unknown driver type: " + driverType;
                SuiteRunner.parentTest.log(LogStatus.ERROR, "", message);
                break;
        }
        // Without a driver, from an unknown type or an aborted server connection, no step runs.
        if (driver == null) return;
        try {
            // All three timeouts are in seconds; the implicit wait also applies to the
            // findElements lookups made through ObjectMap.
            driver.manage().timeouts().setScriptTimeout(setScriptTimeout, TimeUnit.SECONDS);
            driver.manage().timeouts().implicitlyWait(Runner.implicitlyWait, TimeUnit.SECONDS);
            driver.manage().timeouts().pageLoadTimeout(pageLoadTimeout, TimeUnit.SECONDS);
            driver.manage().window().maximize();
            getBaseURL();
            try {
                // When Internet Explorer lands on its certificate error page, a javascript URL
                // clicks the override link so the run can reach the site. A timeout here is only
                // logged, and the run continues.
                if (driverType.toLowerCase().equals("internet explorer") && driver.getCurrentUrl().contains("SSLError")) {
                    driver.navigate().to("javascript:document.getElementById('overridelink').click()");
                }
            } catch (TimeoutException e) {
                log(e.getMessage());
            }

            // Testcase names are resolved under testcasesBase.
            Reader reader = new Reader(testcasesBase + testcaseName);
            List<String[]> stepList = reader.getStepList();

            Translator translator = new Translator(driver);
            for (String[] step : stepList){
                translator.translate(step);
            }
            bufferTable.clear();
        } finally {
            // The browser is quit also when a step, the page load or the testcase read throws.
            driver.quit();
        }
    }


    /**
     * Handle the authentication for windows.
     *
     * @throws AWTException
     * @throws IOException
     */
    private void getBaseURL() throws AWTException, IOException {
        // Credentials are used only when both entries exist and are non-empty.
        boolean useWinLogin = false;
        FrameworkProperties properties = new FrameworkProperties();
        String userName   = properties.readProperties("desiredCapabilities.properties").get("windowsAuthenticateName");
        String password   = properties.readProperties("desiredCapabilities.properties").get("windowsAuthenticatePass");
        if (userName != null && password != null)
            if (!userName.equals("") && !password.equals("")) useWinLogin = true;

        switch (driverType.toLowerCase()) {
            case "firefox":
                if (useWinLogin) driver.get("http://" + userName + ":" + password + "@" + baseUrl.replace("https://", "").replace("http://", ""));
                else driver.get(baseUrl);
                break;
            case "chrome":
                if (useWinLogin) driver.get("http://" + userName + ":" + password + "@" + baseUrl.replace("https://", "").replace("http://", ""));
                else driver.get(baseUrl);
                break;
            case "internet explorer":
                // Internet Explorer instead waits up to ten seconds for an authentication dialog.
                // A missing dialog, or any failure while answering it, is ignored and the page
                // stays as loaded.
                driver.get(baseUrl);
                try {
                    WebDriverWait wait = new WebDriverWait(driver,10);
                    Alert alert = wait.until(ExpectedConditions.alertIsPresent());
                    alert.authenticateUsing(new UserAndPassword(userName, password));
                } catch (Exception e) {
                }
                break;
            default:
                // Edge, server and any other type open the base URL without credentials.
                driver.get(baseUrl);
                break;
        }
    }

    /**
     * Prints the action taken to the console output and the report.
     *
     * @param m String message being logged.
     */
    static public void log(String m) {
        System.out.println(m);
        // The report copy is written only once a suite has opened a report.
        if (SuiteRunner.extent != null) SuiteRunner.extent.setTestRunnerOutput(m);
    }
}
