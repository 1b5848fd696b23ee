package josef.Selenium.testSuite.action.core;

import com.relevantcodes.extentreports.LogStatus;

import java.io.IOException;

import josef.Selenium.testSuite.action.ActionAbstract;
import josef.Selenium.testSuite.action.ActionInterface;
import josef.Selenium.testSuite.internals.Reader;
import josef.Selenium.testSuite.internals.Runner;
import josef.Selenium.testSuite.internals.Translator;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

/**
 * Runs the testcase file Runner.testcasesBase + value (a template) step by step in the current
 * browser. Each template step reports itself; the import row then reports once, with the template's
 * name.
 */
public class Import extends ActionAbstract implements ActionInterface {
    private String template;
    private WebDriver driver;

    public Import(String action, String value, WebDriver driver) {
        this.template = value;
        this.driver = driver;
    }

    @Override
    public WebElement performAction() {
        // The nested steps replace Translator's static action and clear its current step, so both
        // are put back for the row that started this import.
        ActionInterface startingAction = Translator.action;
        String keyword = Translator.getCurrentKeyword();
        String value = Translator.getCurrentValue();
        try {
            Reader reader = new Reader(Runner.testcasesBase + template);
            Translator translator = new Translator(driver);
            for (String[] step : reader.getStepList()) {
                translator.translate(step);
            }
            this.result = LogStatus.PASS;
            this.message = "Template: " + template;
        } catch (IOException e) {
            this.result = LogStatus.ERROR;
            this.message = "Unable to read template: " + Runner.testcasesBase + template;
        }
        Translator.action = startingAction;
        Translator.setCurrentKeyword(keyword);
        Translator.setCurrentValue(value);
        return null;
    }
}
