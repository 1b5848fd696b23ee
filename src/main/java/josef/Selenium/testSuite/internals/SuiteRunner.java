/*
 * Runs a testsuite: the constructor reads the suite sheet from Testdata/Testsuites, opens one
 * Extent report named after it, and calls runTestcase for each row whose fourth cell is "yes".
 * runTestcase starts a report test in the static parentTest, runs a Runner, then ends and flushes
 * that test. abortTest ends the current test early and sets Translator's aborted flag. extent,
 * parentTest and childTest are static and used by ObjectMap and Runner, so openReport must run
 * before any testcase.
 */
package josef.Selenium.testSuite.internals;

import com.relevantcodes.extentreports.ExtentReports;
import com.relevantcodes.extentreports.ExtentTest;
import com.relevantcodes.extentreports.LogStatus;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class SuiteRunner {
    public static ExtentReports extent;
    public static ExtentTest parentTest, childTest;
    public static String reportDateDirectory;
    public static String getReportDateDirectory() {
        return reportDateDirectory;
    }
    public static void setReportDateDirectory(String reportDateDirectory) {
        SuiteRunner.reportDateDirectory = reportDateDirectory;
    }
    public static String reportDirectory =  System.getProperty("user.dir") + "/Testdata/Reports";

    public SuiteRunner(String testsuiteName) {

        String testsuiteLocation  = System.getProperty("user.dir") + "/Testdata/Testsuites/" + testsuiteName;
        File testsuite = new File(testsuiteLocation);
        if (testsuite.exists()) {
            try {
                Reader reader = new Reader(testsuiteLocation);
                List<String[]> stepList = reader.getStepList();
                String browser = "", baseUrl = "";
                String testcaseMetadata    = "";
                String testcaseDescription = "";

                openReport(testsuiteName);

                Runner.log("=================================");
                Runner.log("Starting suite: "  + testsuiteName);

                // Columns are browser, base URL, testcase name, run flag and description. An empty
                // browser or URL cell keeps the previous row's value, so rows ("chrome", "U", "a",
                // "yes") then ("", "", "b", "yes") run b on chrome at U.
                for (String[] step : stepList) {
                    String testcaseName = "";
                    if (!"".equals(step[0])) browser  = step[0];
                    if (!"".equals(step[1])) baseUrl  = step[1];
                    if (step[2] != null) testcaseName = step[2];
                    // A row without a description cell keeps the previous row's description, since
                    // the variable is not reset per row.
                    try {
                        testcaseDescription = step[4];
                    } catch (IndexOutOfBoundsException exception) {

                    }

                    // The flag is compared ignoring case, so "Yes" also runs the testcase; any
                    // other value skips the row.
                    if ("yes".equalsIgnoreCase(step[3])) {
                        testcaseMetadata = "Browser: " + browser;
                        testcaseMetadata += "<br /> BaseURL: " + baseUrl;
                        testcaseMetadata += "<br /><strong>Description</strong> " + testcaseDescription;
                        runTestcase(testcaseName, browser, baseUrl, testcaseMetadata);
                    } else {
                        Runner.log("Skipping testcase: " + testcaseName);
                    }
                }
                Runner.log("Finished suite: " + testsuiteName);
                Runner.log("=================================");
                Runner.log("");

            } catch (Exception e) {
                SuiteRunner.abortTest();
                e.printStackTrace();
            }
        } else {
            Runner.log("Testsuite file does not exsist." + testsuiteLocation);
            Runner.log("Check spelling and run again.");
        }
    }

    /**
     * Opens the report NAME - HH.mm.ss.html under reportDirectory. The date pattern ends in "/", so
     * it forms nested folders. A suite "smoke" started at 14.05.30 writes
     * "<date folders>smoke - 14.05.30.html".
     */
    public static void openReport(String reportName) {
        File reportConfigFile = new File("extent-config.xml");
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd/");
        DateFormat timeFormat = new SimpleDateFormat("HH.mm.ss");
        Calendar cal = Calendar.getInstance();

        setReportDateDirectory(dateFormat.format(cal.getTime()));
        String suiteReport = SuiteRunner.reportDirectory + "/" + SuiteRunner.getReportDateDirectory();
        String time = timeFormat.format(cal.getTime());

        // The true argument replaces an existing file of the same name, so of two runs of one
        // suite within the same second, the later one replaces the earlier report.
        extent = new ExtentReports(suiteReport + reportName + " - " + time + ".html", true);
        extent.loadConfig(reportConfigFile);

        extent.addSystemInfo("Framework version", "0.5.1.3");
    }

    /**
     * Runs one testcase as its own test in the open report, then ends the test and flushes the
     * report.
     */
    public static void runTestcase(String testcaseName, String browser, String baseUrl, String testcaseMetadata) throws Exception {
        // The aborted flag is reset so that an abort in the previous testcase does not carry over.
        Translator.setTestAborted(false);

        SuiteRunner.parentTest = extent.startTest(testcaseName, testcaseMetadata);

        Runner.log("---------------------------------");
        Runner.log("Starting testcase: " + testcaseName);

        new Runner(testcaseName, browser, baseUrl);

        Runner.log("Finished testcase: " + testcaseName);
        Runner.log("---------------------------------");
        // An open child test is attached to the parent and closed. Any exception from this is
        // ignored, so the parent test still ends.
        try {
            SuiteRunner.parentTest.appendChild(SuiteRunner.childTest);
            extent.endTest(childTest);
            SuiteRunner.childTest = null;
            Translator.setReportType("parent");
        } catch (Exception exception) {

        }
        SuiteRunner.extent.endTest(parentTest);
        // Flushing after every testcase writes the report file as the suite progresses.
        SuiteRunner.extent.flush();
    }

    public static void abortTest() {
        try {
            SuiteRunner.parentTest.appendChild(SuiteRunner.childTest);
            extent.endTest(childTest);
            SuiteRunner.childTest = null;
            Translator.setReportType("parent");
        } catch (Exception exception) {

        }
        // The FATAL entry names the keyword that was running. The aborted flag is set last, after
        // the report is flushed.
        SuiteRunner.parentTest.log(LogStatus.FATAL, Translator.getCurrentKeyword(), "## FATAL ERROR. TEST STEP SKIPPED ##");
        SuiteRunner.extent.endTest(parentTest);
        SuiteRunner.extent.flush();
        Translator.setTestAborted(true);
    }


}
