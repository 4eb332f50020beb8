/*
 * Applet entry point that hands itself to Adopter, which selects applet mode.
 */
import javax.swing.JApplet;

/**
 * アプレットエントリ．
 * @see Adopter
 */
public
class
AppletStart extends JApplet
{
  public
  void
  init()
  {
    new Adopter(this);
  }
}
