// Stand-in for the IronSource SDK's error type: a code and a message.
package d.d.d.q1;

public class c_2 {

    private final int code;
    private final String message;

    public c_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "c_2(" + code + ", " + message + ")";
    }
}
