/*
 * Answers a modal dialog from a background thread while the event thread is held by the code that
 * opened it. `answer` polls the open windows every 50 ms for up to 10 s; on the first matching
 * modal dialog it collects its read-only texts, runs the fill callback and clicks the named
 * button, all in one event-thread task. `answerNow` starts that answer before it triggers the
 * dialog on the event thread, because the trigger does not return until the dialog is closed.
 * `find` and `typeInto` are also used directly by the tests.
 */
package com.welvitro.ready.testsupport;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

// Answers the next modal dialog under Xvfb: waits for it to show, lets the test fill it, then clicks a button.
public final class DialogAnswerer {

    /**
     * Holds only static helpers and is not meant to be instantiated.
     */
    private DialogAnswerer() {
    }

    // starts answering in the background; get() on the result waits for the answer and gives the dialog's texts
    public static CompletableFuture<List<String>> answer(Consumer<JDialog> fill, String buttonText) {
        return answer(null, fill, buttonText);
    }

    // only the dialog with this title (null: any), for answering nested dialogs
    public static CompletableFuture<List<String>> answer(String title, Consumer<JDialog> fill, String buttonText) {
        // Polling runs on the common pool, off the event thread, which may be blocked inside the
        // dialog's modal loop.
        return CompletableFuture.supplyAsync(() -> {
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end) {
                JDialog dialog = findShowingDialog(title);
                if (dialog != null) {
                    List<String> texts = new ArrayList<>();
                    try {
                        SwingUtilities.invokeAndWait(() -> {
                            // Texts are gathered before `fill` runs, so they show the dialog as it
                            // opened.
                            collectTexts(dialog, texts);
                            if (fill != null) {
                                fill.accept(dialog);
                            }
                            // When no button has that text, `find` returns null and the click
                            // throws; the failure is rethrown below and fails the future.
                            find(dialog, AbstractButton.class, b -> buttonText.equals(b.getText())).doClick();
                        });
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                    return texts;
                }
                sleep();
            }
            // After 10 s with no matching dialog, the future fails with this message.
            throw new IllegalStateException("no dialog showed");
        });
    }

    public static List<String> answerNow(Runnable trigger, Consumer<JDialog> fill, String buttonText) throws Exception {
        CompletableFuture<List<String>> answer = answer(fill, buttonText);
        // Started after `answer`: a modal dialog keeps `invokeAndWait` from returning until the
        // answer closes it.
        SwingUtilities.invokeAndWait(trigger);
        // 15 s is longer than the 10 s search, so a missing dialog shows up as "no dialog showed"
        // rather than a timeout.
        return answer.get(15, TimeUnit.SECONDS);
    }

    public static void typeInto(JDialog dialog, String text) {
        // The first editable text component in depth-first order gets the text.
        find(dialog, JTextComponent.class, t -> t.isEditable()).setText(text);
    }

    /**
     * Pre-order depth-first search that returns the first match and null when none is found.
     */
    public static <T extends Component> T find(Container root, Class<T> type, java.util.function.Predicate<T> test) {
        for (Component child : root.getComponents()) {
            if (type.isInstance(child) && test.test(type.cast(child))) {
                return type.cast(child);
            }
            if (child instanceof Container container) {
                T found = find(container, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The first showing modal dialog in `Window.getWindows` order wins; a title narrows the search
     * when several are open.
     */
    private static JDialog findShowingDialog(String title) {
        for (Window window : Window.getWindows()) {
            if (window instanceof JDialog dialog && dialog.isShowing() && dialog.isModal()
                    && (title == null || title.equals(dialog.getTitle()))) {
                return dialog;
            }
        }
        return null;
    }

    /**
     * Unlike `find`, also descends into a matched component's children.
     */
    private static void collectTexts(Container root, List<String> texts) {
        for (Component child : root.getComponents()) {
            if (child instanceof javax.swing.JLabel label && label.getText() != null) {
                texts.add(label.getText());
            } else if (child instanceof JTextComponent text && !text.isEditable()) {
                texts.add(text.getText());
            }
            if (child instanceof Container container) {
                collectTexts(container, texts);
            }
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            // The interrupt status is set again rather than lost; the caller's loop still runs
            // until its deadline.
            Thread.currentThread().interrupt();
        }
    }
}
