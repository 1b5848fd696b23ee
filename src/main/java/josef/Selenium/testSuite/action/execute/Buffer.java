package josef.Selenium.testSuite.action.execute;

import com.relevantcodes.extentreports.LogStatus;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import josef.Selenium.testSuite.action.ActionAbstract;
import josef.Selenium.testSuite.action.ActionInterface;
import josef.Selenium.testSuite.internals.Runner;

import org.openqa.selenium.WebElement;

/**
 * Stores a value in Runner.bufferTable, where a later ${name} finds it: the first element's text
 * under the name value, or, from a value name:text, text under name.
 */
public class Buffer extends ActionAbstract implements ActionInterface {
    private static final Pattern BUFFERED_NAME = Pattern.compile("\\$\\{([^}]*)\\}");
    private String name;
    private String text;
    private WebElement element;

    public Buffer(String action, String value, List<WebElement> elementList) {
        this.name = value;
        this.element = firstElement(elementList);
    }

    public Buffer(String action, String value) {
        String[] parts = value.split(":", 2);
        this.name = parts[0];
        this.text = parts.length > 1 ? parts[1] : null;
    }

    @Override
    public WebElement performAction() {
        try {
            if (element != null) {
                text = textOf(element);
            }
            if (text == null) {
                this.result = LogStatus.ERROR;
                this.message = "Buffer value must be name:text";
                return null;
            }
            Runner.bufferTable.put(name, text);
            this.result = LogStatus.PASS;
            this.message = "${" + name + "} = " + text;
        } catch (Exception e) {
            this.result = LogStatus.FAIL;
            this.message = e.getMessage();
        }
        return element;
    }

    /**
     * Replaces each ${name} whose name is buffered with its value; everything else stays as it is.
     */
    public static String translate(String value) {
        if (value == null) return null;
        Matcher matcher = BUFFERED_NAME.matcher(value);
        StringBuffer translated = new StringBuffer();
        while (matcher.find()) {
            String buffered = Runner.bufferTable.get(matcher.group(1));
            matcher.appendReplacement(translated, Matcher.quoteReplacement(buffered != null ? buffered : matcher.group()));
        }
        matcher.appendTail(translated);
        return translated.toString();
    }

    /**
     * False only when value holds a ${name} that is not buffered or is buffered empty.
     */
    public static boolean isNotEmptyBuffer(String value) {
        if (value == null) return true;
        Matcher matcher = BUFFERED_NAME.matcher(value);
        while (matcher.find()) {
            String buffered = Runner.bufferTable.get(matcher.group(1));
            if (buffered == null || buffered.isEmpty()) return false;
        }
        return true;
    }
}
