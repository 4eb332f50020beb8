/*
 * Runs the puzzle window. A 300-pixel square from the loaded image is mirrored and cut into nine
 * 100-pixel pieces, which are dealt in random order onto board b2. A press on b2 moves a piece
 * into the one-cell slot b3. A press on an empty b1 cell places the slot's piece there, and a
 * press on a filled b1 cell sends its piece back to b2. point counts pieces on their own b1 cell:
 * 9 shows the completion label and 10 marks the answer as shown, and both stop further presses.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.io.File;
import java.util.Random;
import java.util.Stack;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/** メインになるクラス，出現ポイント（0～8）のセットを含む
 * 
 */
class
Table extends JFrame
implements ActionListener,MouseListener
{
  // 定数
  final int psize=300; // ピース全体のサイズ
  final int cols=3;
  final int rows=3;

  int point=0; // 正しい位置に置いたピースの数
  Random random; // 乱数発生器
  /**
   * Cells are pushed as pieces leave b2 and popped when a piece is taken off b1, so that piece
   * goes back to the most recently emptied b2 cell still on the stack.
   */
  Stack<Cell> stc; // 穴からの参照を記憶する

  Container contentPane; // コンテントペーン

  JButton[] bts; // ボタンたち

  JPanel bpanel,ppanel,spanel; // ボタンパネル，上パネル，下パネル
  JLabel doneLabel;// taste === 完了ラベル

  CompoSet cs; // アプリのコンポーネントセットオブジェクト

  Boad b1,b2,b3; // 解答表示盤 画像提示盤 補助パネル

  Piece[][] pieces=new Piece[cols][rows]; // ３×３のピースたち
  int[] cr=new int[9]; // ランダムを管理

  int rh,rw; // ラスターの高さと幅
  int index;

  File holder;//	taste === holder確保

  BufferedImage picture; // 元画像
  WritableRaster ras; // 元画像のラスター

  Adopter ad; // 画像の入力を受けるクラス

  // コンストラクタ
  public
  Table(Adopter ad)
  {
    this.ad=ad;
    stc=new Stack<Cell>();
    random=new Random();
    doneLabel=new JLabel("\u5b8c\u6210\uff01\uff01");
    doneLabel.setForeground(new Color(250,250,250));

    contentPane=getContentPane();

    ppanel=new JPanel(new GridLayout(1,2));
    spanel=new JPanel(new GridLayout(2,1));
    ppanel.setBackground(new Color(130,20,0));
    spanel.setBackground(new Color(130,20,0));

    String[] btext={"Start","\u7b54\u3048\u3092\u898b\u308b","Close","\u753b\u50cf\u30db\u30eb\u30c0\u30fc\u8a2d\u5b9a"};
    bpanel=new JPanel();
    bpanel.setBackground(new Color(130,20,0));
    cs=new CompoSet();

    bts=cs.setButtons(bpanel,btext,this);

    contentPane.add(bpanel,BorderLayout.SOUTH);

    // The image must be loaded and cropped before the boards are built, since each Boad takes its
    // size and image type from picture.
    picture=ad.getImage(); // ★

    setPicture(); // 画像の設定

    b1=new Boad(this,picture);
    b2=new Boad(this,picture);
    b3=new Boad(this,picture,100,100);
    ppanel.add(b1);
    ppanel.add(b2);

    contentPane.add(ppanel,BorderLayout.CENTER);
    spanel.add(b3);
    spanel.add(bpanel);
    contentPane.add(spanel,BorderLayout.SOUTH);

    setPosition();
    setPiece();

    setVisible(true);
    setExtendedState( JFrame.MAXIMIZED_BOTH );
  }

  // picture画像処理メソッド
  void
  setPicture()
  {
    // px ranges from 0 to width minus 300, so the crop fits only when the image is at least psize
    // in each direction; getImage checks this for folder images.
    int px=(int)(Math.random()*(picture.getWidth()-psize)); // //ここで配置座標を指定
    int py=(int)(Math.random()*(picture.getHeight()-psize));
    picture=picture.getSubimage(px,py,psize,psize);

    ras=picture.getRaster();
    rh=ras.getHeight();
    rw=ras.getWidth();

    WritableRaster flipped=ras.createCompatibleWritableRaster();
    for(int x=0;x<rw;x++){
      for(int y=0;y<rh;y++){
        for(int band=0;band<ras.getNumBands();band++){
          // Column x is written to column rw-1-x, so with rw=300 column 0 becomes 299, mirroring
          // the crop left to right before setData stores it in picture.
          flipped.setSample(
            rw-1-x,y,band,ras.getSample(x,y,band)
          );
        }
      }
    }
    picture.setData(flipped);
    // 画像を左右反転させる。
  }

  // cr[]配置指定乱数メソッド
  void
  setPosition()
  {
    int i=0;
    boolean dup=false;
    cr[i]=random.nextInt(9);
    i++;

    // Draws again until a value not yet in cr turns up, so cr ends as a random permutation of 0 to
    // 8.
    while(i<cr.length){
      cr[i]=random.nextInt(9);
      dup=false;
      for(int j=0;j<i;j++){
        if(cr[i] == cr[j]){
          dup=true;
          break;
        }
      }
      if(!dup){
        i++;
      }
    }
  }

  // b2へピースをセットするメソッド
  void
  setPiece()
  {
    int k=0;
    for(int i=0;i<pieces.length;i++)
    {
      for(int j=0;j<pieces[i].length;j++)
      {
        pieces[i][j]=new Piece(picture,100,i,j);
        // k runs 0 to 8 in column order, and cr[k]=7 sends piece k to b2 column 2, row 1.
        b2.cells[cr[k]/rows][cr[k]%rows].setPiece(pieces[i][j]);
        k++;
      }
    }
  }

  // マウスイベントをListenするメソッド
  public
  void
	mousePressed(MouseEvent e)
  {
    if(point>8){return;}
    int mx=e.getX()/100;
    int my=e.getY()/100;
    // A board canvas can be laid out wider than 300 pixels, so presses past the third cell are
    // ignored.
    if(mx>2 || my>2){return;}
    if(e.getSource().equals(b2)){
      if(!b3.cells[0][0].occupied & b2.cells[mx][my].occupied){
        b3.cells[0][0].setPiece(b2.cells[mx][my].getPiece());
        stc.push(b2.cells[mx][my]);
      }
    }
    if(e.getSource().equals(b1)){
      if(b3.cells[0][0].occupied & !b1.cells[mx][my].occupied){
        b1.cells[mx][my].setPiece(b3.cells[0][0].getPiece());
        if(b1.cells[mx][my].match){
          point++;
        }
        if(point==9){
          setFinished();
        }
      }else if(b1.cells[mx][my].occupied){
        if(b1.cells[mx][my].match){point--;}
        stc.pop().setPiece(b1.cells[mx][my].getPiece());
      }
    }
  }

  // 並び終わったら上パネルに完成表示出すメソッドtaste
  void
  setFinished()
  {
    ppanel.remove(b2);
    ppanel.add(doneLabel);
    contentPane.validate();
  }

  public void mouseEntered(MouseEvent e){}
  public void mouseClicked(MouseEvent e){}
  public void mouseExited(MouseEvent e){}
  public void mouseReleased(MouseEvent e){}


  // ボタンイベントをListenするメソッド
  public
  void
  	actionPerformed(ActionEvent e)
  {
    String s=((JButton)e.getSource()).getText();
    if(s.equals("Close")){
      dispose();
      System.exit(0);
    }
    if(s.equals("\u7b54\u3048\u3092\u898b\u308b")){
      if(point==9)return;
      b1.clearCells();
      // Puts every piece on its own b1 cell, and point becomes 10 so that presses are ignored
      // until Start.
      for(int i=0;i<pieces.length;i++){
        for(int j=0;j<pieces[i].length;j++){
          b1.cells[i][j].setPiece(pieces[i][j]);
        }
      }
      point=10;
    }
    if(s.equals("\u753b\u50cf\u30db\u30eb\u30c0\u30fc\u8a2d\u5b9a")){
      setHolder();
    }
    if(s.equals("Start")){
      // Only the completed state replaced b2 with the label, so only then is b2 put back.
      if(point==9){
        ppanel.remove(doneLabel);
        ppanel.add(b2);
      }
      picture=ad.getImage();
      setPicture();
      b1.clearCells();
      // Fresh buffers are made before setPiece so that the new pieces are drawn onto them.
      b1.bufferSet(picture,picture.getWidth(),picture.getHeight());
      b2.clearCells();
      b2.bufferSet(picture,picture.getWidth(),picture.getHeight());
      b3.clearCells();
      b3.bufferSet(picture,100,100);
      point=0;
      setPosition();
      setPiece();
    }
  }

  // 画像ホルダーを設定するメソッド
  void
  setHolder()
  {
    // A null result covers applet mode, a cancelled chooser and a folder with too few images; a
    // chosen folder takes effect on the next Start.
    holder=ad.setHolder();

    if(holder == null){
      JOptionPane.showMessageDialog(
        this,
        "\u3053\u306e\u30d5\u30a9\u30eb\u30c0\u30fc\u306b\u306f\u9069\u5f53\u306a\u753b\u50cf\u304c\u3042\u308a\u307e\u305b\u3093\u3002");
    } else {
      JOptionPane.showMessageDialog(this,"f "+holder.toString());
    }
  }
}
