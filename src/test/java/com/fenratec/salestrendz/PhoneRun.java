package com.fenratec.salestrendz;

import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start for a person: starts the back-end replacement, launches the app from its launcher activity as a phone
 * would, then carries out the steps of the file named by -Dsteps (one a line: "tap ID", "type ID TEXT", "back",
 * "wait MS"; in TEXT, {otp:LOGIN} stands for the PIN the server sent to LOGIN), printing after each step the
 * activity on top and the texts of its visible views. Run: mvn test -Dtest=PhoneRun -Dsteps=steps/login.txt
 * (its name doesn't end in Test, so plain "mvn test" leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneRun {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void run() throws Exception {
        Phone phone = new Phone();
        phone.launch();
        System.out.println("[phone] start -> " + phone.describe());
        phone.settle();
        System.out.println("[phone] settled -> " + phone.describe());
        String steps = System.getProperty("steps");
        if (steps == null) {
            return;
        }
        for (String line : Files.readAllLines(Paths.get(steps), StandardCharsets.UTF_8)) {
            String[] w = line.trim().split("\\s+", 3);
            if (w[0].isEmpty() || w[0].startsWith("#")) {
                continue;
            }
            switch (w[0]) {
                case "tap": phone.tap(w[1]); break;
                case "type": phone.type(w[1], withOtp(w.length > 2 ? w[2] : "")); break;
                case "back": phone.back(); break;
                case "wait": phone.waitFor(Long.parseLong(w[1])); break;
                default: throw new IllegalArgumentException("unknown step: " + line);
            }
            System.out.println("[phone] " + line.trim() + " -> " + phone.describe());
        }
    }

    private String withOtp(String text) {
        Matcher m = Pattern.compile("\\{otp:([^}]+)}").matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(out, Matcher.quoteReplacement(backend.lastOtp(m.group(1))));
        }
        return m.appendTail(out).toString();
    }
}
