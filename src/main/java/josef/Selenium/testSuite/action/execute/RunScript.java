package josef.Selenium.testSuite.action.execute;

import com.relevantcodes.extentreports.LogStatus;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;

import josef.Selenium.testSuite.action.ActionAbstract;
import josef.Selenium.testSuite.action.ActionInterface;
import josef.Selenium.testSuite.internals.Runner;
import josef.Selenium.testSuite.internals.SuiteRunner;

import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebDriverException;
import org.openqa.selenium.WebElement;

/**
 * Runs JavaScript in the current page.
 */
public class RunScript extends ActionAbstract implements ActionInterface {
    private WebDriver driver;
    private String value;

    public RunScript(String action, String value, WebDriver driver) {
        this.driver = driver;

        if (value.startsWith("file://")) {
            this.value = readFile(value.replace("file://",""), Charset.defaultCharset());
        } else {
            this.value = value;
        }
    }

    @Override
    public WebElement performAction() {
        if (driver instanceof JavascriptExecutor) {
            JavascriptExecutor js = (JavascriptExecutor)driver;
            // The script's return value is ignored. The step passes once the script runs without
            // throwing; a script error fails the step.
            try {
                js.executeScript(value);

                this.result = LogStatus.PASS;
            } catch (WebDriverException scriptError) {
                this.result = LogStatus.FAIL;
                this.message = scriptError.getMessage();
            }
        } else {
            // A driver without JavaScript support is reported at once as WARNING and the test is
            // aborted.
            this.result = LogStatus.WARNING;
            this.message = "Your browser doesn't support JavaScript";
            reportAction();
            SuiteRunner.abortTest();
        }

        return null; //don't search for web element, it's a bogus action.
    }

    private String readFile(String path, Charset encoding) {
        try {
            byte[] encoded = Files.readAllBytes(Paths.get(Runner.uploadsBase + path));
            return new String(encoded, encoding);
        } catch (IOException e) {
            // A read failure is reported as ERROR and aborts the test, so the step runs no script.
            Runner.log("Unable to read javascript file: " + path);
            this.result = LogStatus.ERROR;
            this.message = "Unable to read javascript file: " + path;
            reportAction();
            SuiteRunner.abortTest();
            return null;
        }
    }
}
