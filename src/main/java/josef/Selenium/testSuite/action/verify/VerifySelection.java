/*
 * Checks a selection on either a select element or a group of inputs, picked by the tag name of
 * the first element. For a select, the visible text of its first selected option must equal value
 * exactly. For inputs, any selected one whose value attribute equals value ignoring case passes. A
 * mismatch gives FAIL naming the expected and last found value; any exception gives FAIL with its
 * message.
 */
package josef.Selenium.testSuite.action.verify;

import com.relevantcodes.extentreports.LogStatus;

import java.util.List;

import josef.Selenium.testSuite.action.ActionAbstract;
import josef.Selenium.testSuite.action.ActionInterface;

import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.Select;

/**
 * Passes when the first select's selected option has the text value, or, among radio and checkbox
 * inputs, the one whose value attribute is value (ignoring case) is selected.
 */
public class VerifySelection extends ActionAbstract implements ActionInterface {
    private String value;
    private List<WebElement> elementList;

    public VerifySelection(String action, String value, List<WebElement> elementList) {
        this.value = value;
        // elementList is kept only when firstElement returns an element; otherwise it stays null,
        // get(0) in performAction's try throws, and that is reported as FAIL.
        if (firstElement(elementList) != null) {
            this.elementList = elementList;
        }
    }

    @Override
    public WebElement performAction() {
        try {
            WebElement first = elementList.get(0);
            String found = "";
            boolean matched = false;
            if ("select".equals(first.getTagName())) {
                found = new Select(first).getFirstSelectedOption().getText();
                matched = found.equals(value);
            } else {
                // Every selected input is checked: matched stays true once any one matches, but
                // found keeps the last selected value for the message; ticked boxes "a" and "b"
                // with value "A" pass.
                for (WebElement element : elementList) {
                    if (element.isSelected()) {
                        found = element.getAttribute("value");
                        matched |= found.equalsIgnoreCase(value);
                    }
                }
            }
            if (matched) {
                this.result = LogStatus.PASS;
            } else {
                this.result = LogStatus.FAIL;
                this.message = "Expected selection '" + value + "' but found '" + found + "'";
            }
        } catch (Exception e) {
            this.result = LogStatus.FAIL;
            this.message = e.getMessage();
        }
        return elementList.get(0);
    }
}
