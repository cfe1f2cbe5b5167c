/*
 * Carries the contents of one popup: an error flag, body text, an address, two wx fields, up to
 * three button labels and two prompts. All members are plain getters and setters.
 */
package info.quanovan.funemo.core.model.entity;

public class PopupInfo {
    /**
     * A primitive boolean, so it reads false when never set. It is exposed through isError rather
     * than getError.
     */
    private boolean error;
    private String content;
    private String address;
    private String wxCode;
    private String wxPublicName;
    /**
     * Only the label text is held here. This class attaches no action to any button.
     */
    private String btn1;
    private String btn2;
    private String btn3;
    private String prompt1;
    private String prompt2;

    /**
     * Returns the address string as stored. No parsing or check of its form is done here.
     */
    public String getAddress() {
        return address;
    }

    public String getBtn1() {
        return btn1;
    }

    public String getBtn2() {
        return btn2;
    }

    public String getBtn3() {
        return btn3;
    }

    public String getContent() {
        return content;
    }

    public String getPrompt1() {
        return prompt1;
    }

    public String getPrompt2() {
        return prompt2;
    }

    public String getWxCode() {
        return wxCode;
    }

    public String getWxPublicName() {
        return wxPublicName;
    }

    public boolean isError() {
        return error;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBtn1(String btn1) {
        this.btn1 = btn1;
    }

    public void setBtn2(String btn2) {
        this.btn2 = btn2;
    }

    public void setBtn3(String btn3) {
        this.btn3 = btn3;
    }

    public void setContent(String content) {
        // Stores content as given, and null is accepted.
        this.content = content;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public void setPrompt1(String prompt1) {
        this.prompt1 = prompt1;
    }

    public void setPrompt2(String prompt2) {
        this.prompt2 = prompt2;
    }

    public void setWxCode(String wxCode) {
        this.wxCode = wxCode;
    }

    public void setWxPublicName(String wxPublicName) {
        this.wxPublicName = wxPublicName;
    }
}
