/*
 * Counts the elements found for the current object and compares the count with the number in value
 * by the rule in mode, giving PASS or FAIL. A value that is not an integer gives ERROR instead.
 * Null is returned, as the check concerns the whole list and not one element.
 */
package josef.Selenium.testSuite.action.verify;

import com.relevantcodes.extentreports.LogStatus;

import java.util.List;

import josef.Selenium.testSuite.action.ActionAbstract;
import josef.Selenium.testSuite.action.ActionInterface;

import org.openqa.selenium.WebElement;

/**
 * Compares the number of elements found (0 when the list is null) with the number value: mode
 * equal passes on ==, min on >=, max on <=.
 */
public class VerifyCountObjects extends ActionAbstract implements ActionInterface {
    private String mode;
    private String value;
    private List<WebElement> elementList;

    public VerifyCountObjects(String mode, String value, List<WebElement> elementList) {
        this.mode = mode;
        this.value = value;
        this.elementList = elementList;
    }

    @Override
    public WebElement performAction() {
        try {
            // trim lets " 3 " count as 3; a non-number such as "three" lands in the
            // NumberFormatException catch as ERROR.
            int expected = Integer.parseInt(value.trim());
            int found = elementList == null ? 0 : elementList.size();
            boolean matched;
            switch (mode) {
                case "min":
                    matched = found >= expected;
                    break;
                case "max":
                    matched = found <= expected;
                    break;
                // Any mode other than min or max compares for equality, so a misspelt mode acts as
                // equal; with 3 found and value 2, equal fails, min passes and max fails.
                default:
                    matched = found == expected;
            }
            if (matched) {
                this.result = LogStatus.PASS;
            } else {
                this.result = LogStatus.FAIL;
                this.message = "Expected " + mode + " " + expected + " objects but found " + found;
            }
        } catch (NumberFormatException e) {
            this.result = LogStatus.ERROR;
            this.message = "Value is not a number: " + value;
        }
        return null;
    }
}
