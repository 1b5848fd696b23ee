/*
 * Compares whether any element was found with whether mode asks for presence, without waiting; any
 * mode other than present counts as expecting absence.
 */
package josef.Selenium.testSuite.action.verify;

import com.relevantcodes.extentreports.LogStatus;

import java.util.List;

import josef.Selenium.testSuite.action.ActionAbstract;
import josef.Selenium.testSuite.action.ActionInterface;

import org.openqa.selenium.WebElement;

/**
 * Mode present passes when an element was found for the current object, notpresent when none was.
 */
public class VerifyObject extends ActionAbstract implements ActionInterface {
    private String mode;
    private List<WebElement> elementList;

    public VerifyObject(String mode, String value, List<WebElement> elementList) {
        this.mode = mode;
        this.elementList = elementList;
    }

    @Override
    public WebElement performAction() {
        boolean found = elementList != null && !elementList.isEmpty();
        // Passes when found agrees with mode: elements found under present, or none found under
        // any other mode; two elements under notpresent fail with "found 2".
        if (found == "present".equals(mode)) {
            this.result = LogStatus.PASS;
        } else {
            this.result = LogStatus.FAIL;
            this.message = "Expected object " + ("present".equals(mode) ? "present" : "not present") + " but found " + (found ? elementList.size() : "none");
        }
        return null;
    }
}
