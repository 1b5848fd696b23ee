/*
 * Turns each script row into a Selenium action. translate copies the row's columns into static
 * step fields, resolves the named page object to web elements through ObjectMap, asks getAction
 * for the action matching the keyword, then runs and reports it and clears the fields. A keyword
 * may carry an IF:, ELSE:, ELSEIF: or ENDIF: prefix, which getAction strips and records in
 * conditionalKeyword. skiptoEndConditionalStatement sets a flag that forces later rows to execute
 * "no" until a row whose keyword is endif. The driver, step fields, abort flag and last action are
 * static, so every Translator instance shares them.
 */
package josef.Selenium.testSuite.internals;

import com.relevantcodes.extentreports.LogStatus;

import java.util.List;

import josef.Selenium.testSuite.action.ActionInterface;
import josef.Selenium.testSuite.action.core.Import;
import josef.Selenium.testSuite.action.core.While;
import josef.Selenium.testSuite.action.execute.AlertHandle;
import josef.Selenium.testSuite.action.execute.Buffer;
import josef.Selenium.testSuite.action.execute.Checkbox;
import josef.Selenium.testSuite.action.execute.Click;
import josef.Selenium.testSuite.action.execute.DoubleClick;
import josef.Selenium.testSuite.action.execute.GetPage;
import josef.Selenium.testSuite.action.execute.Hover;
import josef.Selenium.testSuite.action.execute.PDFHandle;
import josef.Selenium.testSuite.action.execute.Resize;
import josef.Selenium.testSuite.action.execute.RunScript;
import josef.Selenium.testSuite.action.execute.Screenshot;
import josef.Selenium.testSuite.action.execute.Selection;
import josef.Selenium.testSuite.action.execute.Switch;
import josef.Selenium.testSuite.action.execute.Type;
import josef.Selenium.testSuite.action.verify.VerifyAttribute;
import josef.Selenium.testSuite.action.verify.VerifyCheckbox;
import josef.Selenium.testSuite.action.verify.VerifyCountObjects;
import josef.Selenium.testSuite.action.verify.VerifyObject;
import josef.Selenium.testSuite.action.verify.VerifySelection;
import josef.Selenium.testSuite.action.verify.VerifyText;
import josef.Selenium.testSuite.action.verify.VerifyURL;
import josef.Selenium.testSuite.action.wait.WaitForAction;
import josef.Selenium.testSuite.action.wait.WaitForObject;
import josef.Selenium.testSuite.action.wait.WaitForText;
import josef.Selenium.testSuite.action.wait.WaitForTime;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

/**
 * Turns one test-script row (page, keyword, object, value, execute flag, optional child test name)
 * into an action and runs it. All step state is static, so only one step is in progress at a time.
 */
public class Translator {
    /**
     * Static, so the driver set by the most recently constructed Translator is the one every
     * instance and getAction uses.
     */
    public static WebDriver driver;
    /**
     * Per-instance map that turns a page name and object name into the matching web elements for
     * the current driver.
     */
    public ObjectMap objectMap = new ObjectMap();
    /**
     * Holds the last action built by getAction; the template branch of translate calls skipAction
     * on whatever this still holds.
     */
    public static ActionInterface action;

    enum conditionalKeywords {IF, ELSE, ELSEIF, ENDIF}

    public static String currentPage = null;
    public static String currentObject = null;
    public static String currentKeyword = "";
    public static String currentValue = null;
    public static String currentExecute = null;
    public static String currentXPath = "";
    /**
     * Stays set across rows, since resetCurrentStep does not clear it; once true, every later row
     * is logged as aborted instead of run.
     */
    private static boolean testAborted = false;
    private static String reportType="parent";
    public String getCurrentChildTest() {
        return currentChildTest;
    }
    /**
     * An empty name is ignored, so rows without a child-test column keep the current child test.
     * Each non-empty name starts a new child test, even if it repeats the current one. Example:
     * rows naming "A" then "B" start A, then append A to the parent test and start B.
     */
    public void setCurrentChildTest(String currentChildTest) {
        if (!"".equals(currentChildTest)) {
            // Before the first child test the stored name is "", so nothing is appended to the
            // parent test.
            if (!"".equals(this.currentChildTest)) {
                if (SuiteRunner.childTest != null) {
                    SuiteRunner.parentTest.appendChild(SuiteRunner.childTest);
                }
                setReportType("parentTest");
            }
            this.currentChildTest = currentChildTest;
            setReportType("childTest");
            SuiteRunner.childTest = SuiteRunner.extent.startTest(currentChildTest);
        }
    }
    public static String getReportType() {
        return reportType;
    }
    public static void setReportType(String reportType) {
        Translator.reportType = reportType;
    }
    public static String currentChildTest ="";
    public boolean getTestAborted() {
        return testAborted;
    }

    public static void setTestAborted(boolean testAborted) {
        Translator.testAborted = testAborted;
    }

    public static String getCurrentXPath() {
        return currentXPath;
    }

    public static void setCurrentXPath(String currentXPath) {
        Translator.currentXPath = currentXPath;
    }

    public static String reportPageObject = null;
    /**
     * Set only by a prefix in getAction and cleared by every resetCurrentStep, so it describes the
     * current step only.
     */
    public static conditionalKeywords conditionalKeyword;
    /**
     * Stays set across rows until a row whose keyword is endif clears it in translate.
     */
    private static boolean skipToEndConditional = false;

    public static String getCurrentPage() {
        return currentPage;
    }
    public static void setCurrentPage(String currentPage) {
        Translator.currentPage = currentPage;
    }

    public static String getCurrentObject() {
        return currentObject;
    }

    public static void setCurrentObject(String currentObject) {
        Translator.currentObject = currentObject;
    }

    public static String getCurrentKeyword() {
        return currentKeyword;
    }

    public static void setCurrentKeyword(String currentKeyword) {
        Translator.currentKeyword = currentKeyword;
    }

    public static String getCurrentValue() {
        return currentValue;
    }

    public static void setCurrentValue(String currentValue) {
        Translator.currentValue = currentValue;
    }

    /**
     * Replaces a null execute flag with "" and stores it, so the log line never shows null.
     */
    public static String getCurrentExecute() {
        if (currentExecute == null) {
            setCurrentExecute( "");
        }
        return currentExecute;
    }

    public static void setCurrentExecute(String currentExecute) {
        Translator.currentExecute = currentExecute;
    }

    /**
     * Replaces the static driver shared by all instances.
     */
    public Translator(WebDriver driver) {
        setDriver(driver);
    }

    /**
     * Rows need at least five columns: page, keyword, object, value, execute, and an optional
     * sixth for the child test. A shorter row is logged as fatal and, because the fields were
     * cleared by the previous step, ends up logged as having no action.
     */
    public void translate(String[] step) {
        //assign to current variables
        if (5 <= step.length) {
            // The cases fall through on purpose: a six-column row sets the child test, then drops
            // into case 5 and on down, setting every other field before the break.
            switch (step.length) {
                case 6:
                    setCurrentChildTest(step[5]);
                case 5:
                    // While skipping to endif, the row's own execute flag is ignored and "no" is
                    // forced, so the step is not run.
                    if (!skipToEndConditional) {
                        setCurrentExecute(step[4]);
                    } else
                        setCurrentExecute( "no");
                case 4:
                    setCurrentValue(step[3]);
                case 3:
                    setCurrentObject(step[2]);
                case 2:
                    setCurrentKeyword(step[1]);
                case 1:
                    setCurrentPage(step[0]);
                    break;
                // A row longer than six columns only logs here; its fields stay empty, so the
                // keyword check below also logs it as missing an action.
                default:
                    SuiteRunner.parentTest.log(LogStatus.FATAL, getCurrentKeyword(), "Incorrect number of arguments in test script.");
            }
            // Cleared after the execute flag was set, so the endif row itself still counts as
            // skipped and rows after it run normally.
            if (getCurrentKeyword().equalsIgnoreCase("endif"))
            {
                skipToEndConditional = false;
            }
        } else {
            SuiteRunner.parentTest.log(LogStatus.FATAL, getCurrentKeyword(), "Incorrect number of arguments in test script.");
        }
        Runner.log(getCurrentPage() + " - " + getCurrentObject() + " - " + getCurrentKeyword() + " - " + getCurrentValue() + " - " + getCurrentExecute());
        //do stuff with those variables

        List<WebElement> objectLocationList;
        // Order matters: a non-empty keyword runs only when the test is not aborted, and an
        // aborted test is reported before the empty-keyword error is checked.
        if (currentKeyword.length() > 0 && !testAborted) {
            if (!getCurrentKeyword().equalsIgnoreCase("endif")) {
                // template steps whose value has no buffered data are only skipped
                if (Runner.executeTemplate && !Buffer.isNotEmptyBuffer(currentValue)) {
                    // Only a row marked "no" is reported as skipped; a "yes" row in this case does
                    // nothing and reports nothing.
                    if ("no".equalsIgnoreCase(getCurrentExecute())) {
                        action.skipAction();
                    }
                } else if ("yes".equalsIgnoreCase(getCurrentExecute()) && !skipToEndConditional) {
                    // The object is resolved before the action is built, because most actions
                    // receive the element list in their constructor.
                    objectLocationList = objectMap.objectLocation(currentPage, currentObject, driver);
                    // A step aborted while its object is looked up or its action is built runs no
                    // further.
                    if (!testAborted) action = getAction(currentKeyword, currentValue, objectLocationList);
                    if (!testAborted) {
                        action.performAction();
                        action.reportAction();
                    }
                }
            } else conditionalKeyword = null;
        } else if (testAborted) {
            SuiteRunner.parentTest.log(LogStatus.UNKNOWN, getCurrentKeyword(), "Test aborted");
        } else if (currentKeyword.length() == 0) {
            SuiteRunner.parentTest.log(LogStatus.ERROR, getCurrentKeyword(), "Action argument not present");
        }
        // Runs after every row, so no field leaks into the next one.
        resetCurrentStep();
    }

    /**
     * Returns null after logging a fatal error and aborting the test when the keyword is unknown.
     * Matching ignores case, but the action name passed to constructors keeps the row's case minus
     * any prefix.
     */
    public ActionInterface getAction(String action, String value, List<WebElement> elementList) {
        for (conditionalKeywords keyword : conditionalKeywords.values()) {
            // A prefix matches with its colon, in any case. Example: "if:click" sets IF and leaves
            // the action "click"; "elseif:click" sets ELSEIF.
            if (action.toUpperCase().startsWith(keyword.name() + ":")) {
                conditionalKeyword = keyword;
                action = action.substring(keyword.name().length() + 1);
                break;
            }
        }

        // Every constructor below receives the value after Buffer.translate, never the raw cell
        // text.
        value = Buffer.translate(value);

        // Example: "IF:VerifyTextExact" leaves the loop as "VerifyTextExact", matches
        // "verifytextexact" here, and VerifyText is built with that mixed-case name.
        switch (action.toLowerCase()) {
            case "verifytext":case "verifytextexact":case "verifytextnot": return new VerifyText(action, value, elementList);
            case "verifyattribute": return new VerifyAttribute(action, value, elementList);
            case "switchtotab": return new Switch("iframe", value, driver);
            case "switchtoiframe": return new Switch("iframe", elementList, driver);
            case "switchtodefault": return new Switch("", value, driver);
            case "waitfortime": return new WaitForTime(value);
            case "waitfortext": return new WaitForText("present",value, elementList);
            case "waitfortextnot": return new WaitForText("notpresent",value, elementList);
            case "waitforobjectpresent": return new WaitForObject("present",value, elementList);
            case "waitforobjectnotpresent": return new WaitForObject("notpresent",value, elementList);
            case "doubleclick": return new DoubleClick(action, value, elementList, driver);
            case "click": return new Click(action, value, elementList);
            case "hover": return new Hover(action, value, elementList, driver);
            case "checkbox": return new Checkbox(action, value, elementList);
            case "type": return new Type(action, value, elementList, driver);
            // getpage prefixes Runner.baseUrl, so a value of "/login" opens the base URL followed
            // by "/login"; geturl below uses the value as given.
            case "getpage": return new GetPage(action, Runner.baseUrl + value, driver);
            case "resize": return new Resize(action, value, driver);
            case "import": return new Import(action, value, driver);
            case "screenshot": return new Screenshot(elementList, driver);
            case "alertverifytext": return new AlertHandle("getText", value, driver);
            case "alertaccept": return new AlertHandle("accept", value, driver);
            case "alertdismiss": return new AlertHandle("dismiss", value, driver);
            case "alerttype": return new AlertHandle("sendKeys", value, driver);
            case "alertauthenticate": return new AlertHandle("authenticate", value, driver);
            case "select": return new Selection(action, value, elementList, driver);
            case "verifyselect": return new VerifySelection(action, value, elementList);
            case "geturl": return new GetPage(action, value, driver);
            case "verifyurl": return new VerifyURL(action, value, driver);
            case "verifycheckbox": return new VerifyCheckbox(action, value, elementList);
            case "verifycountobjects": return new VerifyCountObjects("equal", value, elementList);
            case "verifycountobjectsmin": return new VerifyCountObjects("min", value, elementList);
            case "verifycountobjectsmax": return new VerifyCountObjects("max", value, elementList);
            case "verifyobjectpresent": return new VerifyObject("present", value, elementList);
            case "verifyobjectnotpresent": return new VerifyObject("notpresent", value, elementList);
            // With located elements the buffer value is taken from them; with a null list only the
            // value is used.
            case "buffer":
                if (elementList != null) {
                    return new Buffer("set", value, elementList);
                } else {
                    return new Buffer("set", value);
                }
            case "waitformanualaction": return new WaitForAction(action, value, driver);
            case "runscript": return new RunScript(action, value, driver);
            case "verifytextpdf": return new PDFHandle("getText", value, driver);
            case "while": return new While(action, value, driver);
            default:
                SuiteRunner.parentTest.log(LogStatus.FATAL, getCurrentKeyword(), "Action not implemented at Translator: " + action);
                SuiteRunner.abortTest();
                break;
        }
        return null;
    }

    /**
     * Clears every step field and the conditional keyword, but leaves the skip-to-endif flag, the
     * abort flag, the child test and the last action untouched.
     */
    private void resetCurrentStep() {
        conditionalKeyword = null;
        setCurrentPage("");
        setCurrentKeyword("");
        setCurrentObject("");
        setCurrentValue("");
        setCurrentExecute("");
        setCurrentXPath("");
    }

    /**
     * From the next row on, translate forces the execute flag to "no" until a row whose keyword is
     * endif.
     */
    public static void skiptoEndConditionalStatement() {
        skipToEndConditional = true;
    }

    public static WebDriver getDriver() {
        return driver;
    }

    public void setDriver(WebDriver driver) {
        Translator.driver = driver;
    }
}
