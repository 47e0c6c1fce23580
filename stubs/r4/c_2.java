// Stand-in for the runtime-permission library's request callback (not served): a() the permission
// was denied, b() it was granted.
package r4;

public interface c_2 {
    void a();

    void b();
}
