package app.api.listener;

/**
 * Events of the one-key greeting dialog (StarDialog) and its two tabs.
 */
public interface StarCallback {
    /** The tips link under the quick-greeting grid was tapped. */
    void onTipsClick();

    /** The quick greeting with this text was sent. */
    void onTextSelected(String text);

    /** The template tab asked the dialog to close. */
    void onCloseRequested();

    /** The greeting template with this id was chosen. */
    void onTemplateSelected(String templateId);
}
