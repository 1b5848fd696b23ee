/*
 * Repeats a template once per testcase of a testdata file; the action value has the form
 * subaction:file:template. For the only subaction, testdata, it loads the file from
 * Testdata/Testdata under the working directory, copies each testcase's parameter pairs into
 * Runner's shared bufferTable, and runs the template through an Import action. Each testcase gets
 * its own child test in the extent report, and a child from an earlier run is appended to the
 * parent before it is replaced. reportAction is overridden to do nothing, so the loop adds no
 * page-object entry of its own.
 */
package josef.Selenium.testSuite.action.core;

import com.relevantcodes.extentreports.LogStatus;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import josef.Selenium.testSuite.action.ActionAbstract;
import josef.Selenium.testSuite.action.ActionInterface;
import josef.Selenium.testSuite.internals.Runner;
import josef.Selenium.testSuite.internals.SuiteRunner;
import josef.Selenium.testSuite.internals.Testdata;
import josef.Selenium.testSuite.internals.Translator;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

public class While extends ActionAbstract implements ActionInterface {
    private String subAction;
    private String testdataFile; //testdata input file
    private String testdataTemplate; //template for each test case
    private String value;
    private WebDriver driver;

    public While(String action, String value, WebDriver driver) {
        this.driver = driver;
        try {
            // For example testdata:users:login gives subaction testdata, file users and template
            // login, and any parts after the third are ignored. A missing part throws
            // ArrayIndexOutOfBoundsException, and a null value throws NullPointerException.
            final String[] splittedValue = value.split(":");
            this.subAction = splittedValue[0];
            this.testdataFile = splittedValue[1];
            this.testdataTemplate = splittedValue[2];
            this.value = System.getProperty("user.dir") + "/Testdata/Testdata/" + this.testdataFile;
        } catch (final NullPointerException | ArrayIndexOutOfBoundsException missingParameter) {
            // reportAction is the empty override in this class, so only this ERROR entry is logged
            // before the abort.
            log(LogStatus.ERROR, "Please provide three parameters, separated with a colon (:). e.g. testdata:testfile:template");
            reportAction();
            SuiteRunner.abortTest();
        }
    }

    @Override
    public WebElement performAction() {
        // The subaction is lower-cased first, so TESTDATA also matches.
        switch (this.subAction.toLowerCase()) {
            case "testdata":
                try {
                    final Testdata testdata = new Testdata(this.value);
                    // Testcases run in the iteration order of the map that Testdata returns.
                    final Map<String, HashMap<String, String>> testcasesData = testdata.getTestcases();
                    final Iterator<Map.Entry<String, HashMap<String, String>>> testcaseData = testcasesData.entrySet().iterator();

                    while (testcaseData.hasNext()) {
                        final Map.Entry<String, HashMap<String, String>> currentTestcase = testcaseData.next();
                        final String currentTestcaseTitle = currentTestcase.getKey();

                        for (final Map.Entry<String, String> paramValue: currentTestcase.getValue().entrySet()) {
                            // Values stay in the shared buffer after each run, so a key missing
                            // from a later testcase keeps the earlier testcase's value.
                            Runner.bufferTable.put(paramValue.getKey(), paramValue.getValue());
                        }

                        Runner.log(currentTestcase.toString());
                        Runner.executeTemplate = true;
                        final ActionInterface importTemplate = new Import("", this.testdataTemplate, driver);

                        //change reporting behavior to single report for each test
                        if (!"".equals(Translator.currentChildTest)) {
                            if (SuiteRunner.childTest != null) {
                                SuiteRunner.parentTest.appendChild(SuiteRunner.childTest);
                            }
                            Translator.setReportType("parentTest");
                        }
                        Translator.currentChildTest = currentTestcaseTitle;
                        Translator.setReportType("childTest");
                        // Until the next testcase starts, log calls with report type childTest
                        // write to this child.
                        SuiteRunner.childTest = SuiteRunner.extent.startTest(currentTestcaseTitle);

                        importTemplate.performAction();
                        Runner.executeTemplate = false;
                    }
                } catch (final IOException e) {
                    // Only IOException is caught here; other exceptions from Testdata or the
                    // template pass on to the caller.
                    log(LogStatus.ERROR, "Unable to find testdata file: " + this.value);
                    SuiteRunner.abortTest();
                }
                break;

            default:
                // This entry is logged directly on the parent test, whatever the report type is.
                SuiteRunner.parentTest.log(LogStatus.ERROR, "Unkown WHILE subaction: " + this.subAction);
                SuiteRunner.abortTest();
        }

        return null;
    }

    @Override
    public void reportAction() {

    }
}
