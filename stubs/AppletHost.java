/**
 * アプレットのホスト（ブラウザやappletviewer）の代わり．
 * AppletStartを作り，スタブを渡してinit()を呼ぶ．ホストの役目はそれだけ．
 * 起動：java -cp target/classes stubs/AppletHost.java
 */
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Toolkit;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;

public
class
AppletHost
{
  public
  static
  void
  main(String[] args) throws Exception
  {
    URL base=new File("").getAbsoluteFile().toURI().toURL(); // コードベース＝ドキュメントベース＝作業ディレクトリ

    // Adopterが使うメンバーだけを持つスタブ兼コンテキスト
    Object host=Proxy.newProxyInstance(
      AppletHost.class.getClassLoader(),
      new Class<?>[]{AppletStub.class,AppletContext.class},
      (proxy,m,a) -> {
        switch(m.getName()){
          case "getCodeBase":
          case "getDocumentBase":
            return base;
          case "getAppletContext":
            return proxy;
          case "getImage":
            return Toolkit.getDefaultToolkit().getImage((URL) a[0]);
          default:
            // Any other stub or context call throws here, whereas a real applet host answers it.
            throw new UnsupportedOperationException(m.getName());
        }
      });

    AppletStart applet=new AppletStart();
    applet.setStub((AppletStub) host);
    applet.init();
  }
}
