/*
 * Supplies puzzle images and the image folder for Table, either as an applet or as a desktop
 * program, chosen by the type of the starter object. The constructor sets up its fields before
 * building the Table, and the order matters because Table's constructor at once calls getImage,
 * which needs the folder, file list and random generator. In desktop mode the folder path is kept
 * in dirname.nice. setHolder replaces it, and the next getImage call uses the new list.
 */
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public
class
Adopter
{
  private boolean isApplet;
  JApplet applet; // Adopter(applet)されたとき
  BufferedImage image; // 画像取得に使うやつ
  Table table; // メインになるクラス
  IoControl ioc; // テキストファイル読み書きクラス
  FileCheck fic; // jpgファイルを検出するクラス
  File folder; // 画像を取得するフォルダ
  Icon icon; // ダイアログ用アイコン
  Random random; // 乱数発生器
  String[] fileNames; // 任意のフォルダに入っている画像ファイルの名前

  // コンストラクタ
  public
  Adopter(
    Object starter)
  {
    // Only a JApplet starter selects applet mode; JarStart passes a plain object, which selects
    // desktop mode.
    isApplet=starter instanceof JApplet;

    if(isApplet){
      applet=(JApplet) starter;
      setIcon();
      table=new Table(this);
    }

    if(!isApplet){
      random=new Random();
      ioc=new IoControl();

      // taste ==== もっと凝った例外処理が必要
      folder=new File("dirname.nice");
      // textRead joins lines and drops line breaks, so the path written by setHolder with println
      // comes back as it was; null means the file could not be read.
      String s=ioc.textRead(folder);
      if(s != null) {
        folder=new File(s);
        fic=new FileCheck();
        fileNames=fic.dCheck(folder);
        System.out.println(folder.toString());
      } else {
        folder=null;
      }

      table=new Table(this);
      table.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }
  }

  BufferedImage
  getImage()
  {
    String ims="s7.jpg"; // フォルダ未設定のときのデフォルト画像
    if(isApplet) {
      try {
        URL u=new URL(applet.getCodeBase(),ims);
        image=ImageIO.read(u);
      } catch(Exception e) {
        e.printStackTrace();
        image=null;
      }
    } else if (folder == null) {
      try{
        image=ImageIO.read(new File(ims));
      } catch(Exception e) {
        JOptionPane.showConfirmDialog(table,"\u30a8\u30e9\u30fc");
        e.printStackTrace();
        image=null;
      }
    }else{
      // fileNamesの中からランダムで選ぶ（使えない画像はとばして次を見る）
      try{
        // Starts at a random index and walks forward cyclically until an image decodes at 300 by
        // 300 or larger, the crop size Table uses; with 5 names and i=3 it tries 3, 4, 0, 1, 2 and
        // stops after the fifth.
        int i=random.nextInt(fileNames.length);
        int n=0; // 見たファイルの数
        do{
          String s=fileNames[(i+n)%fileNames.length];
          image=ImageIO.read(new File(folder,s));
        }while((image == null || image.getWidth()<300 || image.getHeight()<300) && ++n<fileNames.length);
      } catch(Exception e){
        System.out.println("getImage\u3067\u30a8\u30e9\u30fc");
        e.printStackTrace();
        image=null;
      }
      // 使える画像がないときはデフォルト画像
      if(image == null || image.getWidth()<300 || image.getHeight()<300){
        try{
          image=ImageIO.read(new File(ims));
        } catch(Exception e){
          e.printStackTrace();
          image=null;
        }
      }
    }

    return image;
  }

  void
  // appletの時のみ有効
  setIcon()
  {
    if(isApplet) {
      Image im=applet.getImage(applet.getDocumentBase(),"bbb.gif");
      icon=new ImageIcon(im);
    }
  }

  File
  setHolder()
  {
    if(isApplet){
      JOptionPane.showMessageDialog(
        table,
        "\u30a2\u30d7\u30ec\u30c3\u30c8\u306a\u306e\u3067\u30d5\u30a1\u30a4\u30eb\u304b\u3089\u5165\u529b\u51fa\u6765\u307e\u305b\u3093\u3002",
        "\u6ce8\u610f\uff01",
        JOptionPane.ERROR_MESSAGE,icon);
        return null;
    }

    JFileChooser fc=new JFileChooser();
    fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    fc.showOpenDialog(table);

    File holder=fc.getSelectedFile();
    // ダイアログがキャンセルされたとき
    if(holder == null) {
      return null;
    }
    FileCheck fic=new FileCheck();
    String[] names=fic.dCheck(holder);
    // Only a folder with more than one accepted name is kept; dCheck returns a one-element message
    // array when listing fails, so that case is refused too.
    if(names.length > 1) {
      ioc.textWrite(holder.getAbsolutePath(),new File("dirname.nice"));
      folder=holder;
      fileNames=names;
      return holder;
    } else {
      return null;
    }
  }
}
