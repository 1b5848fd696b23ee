/*
 * Turns the found elements into a wait result by mode. present only judges the list it was given
 * and returns at once. Every other mode waits until the found elements are hidden or gone, passing
 * at once when none were found, and gives FAIL once the wait times out. Null is returned in every
 * case.
 */
package josef.Selenium.testSuite.action.wait;

import com.relevantcodes.extentreports.LogStatus;

import java.util.List;

import josef.Selenium.testSuite.action.ActionAbstract;
import josef.Selenium.testSuite.action.ActionInterface;
import josef.Selenium.testSuite.internals.Runner;
import josef.Selenium.testSuite.internals.Translator;

import org.openqa.selenium.TimeoutException;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * Mode present passes when the object was found (ObjectMap has already waited for it); notpresent
 * waits up to Runner.showObjectTimeout seconds until the found elements are gone or hidden.
 */
public class WaitForObject extends ActionAbstract implements ActionInterface {
    private String mode;
    private List<WebElement> elementList;

    public WaitForObject(String mode, String value, List<WebElement> elementList) {
        this.mode = mode;
        this.elementList = elementList;
    }

    @Override
    public WebElement performAction() {
        boolean found = elementList != null && !elementList.isEmpty();
        // Only exactly present takes this quick path; any other mode, misspelt ones included, goes
        // on to the disappearance wait below.
        if ("present".equals(mode)) {
            this.result = found ? LogStatus.PASS : LogStatus.FAIL;
            if (!found) {
                this.message = "Object not present within " + Runner.showObjectTimeout + " seconds";
            }
            return null;
        }
        try {
            // With nothing found there is nothing to wait for, so the step passes at once;
            // otherwise every element must become hidden or stale, e.g. a spinner still shown
            // after the timeout gives FAIL.
            if (found) {
                // The driver comes from Translator.getDriver, as this constructor takes none.
                new WebDriverWait(Translator.getDriver(), Runner.showObjectTimeout).until(ExpectedConditions.invisibilityOfAllElements(elementList));
            }
            this.result = LogStatus.PASS;
        } catch (TimeoutException e) {
            this.result = LogStatus.FAIL;
            this.message = "Object still present after " + Runner.showObjectTimeout + " seconds";
        }
        return null;
    }
}
