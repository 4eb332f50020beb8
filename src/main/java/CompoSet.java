/*
 * Helpers that give several components one background colour and build a row of labelled buttons.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/** コンポーネントの属性設定をまとめておく
 * 
 */
public
class
CompoSet
{
  void
  setColor(Component[] c, Color cl)
  {
    for(int i=0;i<c.length;i++){
      c[i].setBackground(cl);
    }
  }

  // ボタンをセットしformに返す
  JButton[]
  setButtons(JPanel buttonpanel,String[] buttontext,ActionListener ac)
  {
    // Buttons are created in label order and share one listener, which tells them apart by their
    // text.
    JButton[] buttons=new JButton[buttontext.length];

    for(int i=0;i<buttons.length;i++){
      buttons[i]=new JButton(buttontext[i]);
      buttons[i].addActionListener(ac);
      buttonpanel.add(buttons[i]);
    }

    return buttons;
  }
}
