package josef.Selenium.testSuite.action;

import org.openqa.selenium.WebElement;

/**
 * What Translator runs for each keyword: performAction does the step, reportAction writes its
 * result, skipAction marks it skipped.
 */
public interface ActionInterface {
    WebElement performAction();

    void reportAction();

    void skipAction();
}
