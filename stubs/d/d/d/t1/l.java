// Stand-in for the IronSource SDK's interstitial listener.
package d.d.d.t1;

import d.d.d.q1.c_2;

public interface l {

    /** Load failed. */
    void a(c_2 error);

    /** Closed. */
    void g();

    /** Show failed. */
    void f(c_2 error);

    /** Shown. */
    void i();

    /** Opened. */
    void h();

    /** Clicked. */
    void k();

    /** Ready. */
    void c();
}
