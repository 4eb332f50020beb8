/*
 * Draws a board into an offscreen image and only copies that image to the screen in paint, so
 * drawn cells persist between repaints. The board is split into square cells of 100 pixels. Each
 * Cell redraws its own square through setImage, and mouse presses on the board go to the Table.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

/** 画像提示盤・解答表示盤
 * getPiece()やsetPiece()でCellとやりとりする．
 * @see Cell
 */
public
class
Boad extends Canvas
{
  BufferedImage picture; // ここに表示する画像
  BufferedImage buffer; ////override用バッファ
  Graphics graphics; // bufferから得る

  int x,y; // 表示端の座標

  Table table; // MouseListener実装クラス

  Cell[][] cells; // ボードの構成要素

  // コンストラクタ
  public
  Boad(Table table,BufferedImage picture,int w,int h)
  {
    this.table=table;

    setPreferredSize(new Dimension(w,h));

    bufferSet(picture,w,h); // バッファセット
    initCells(w,h,100);
    addMouseListener(table);
  }

  // コンストラクタ オーバーロード
  public
  Boad(Table table,BufferedImage picture)
  {
    this(
      table,
      picture,
      picture.getWidth(),
      picture.getHeight());
  }

  // バッファセットメソッド
  void
  bufferSet(BufferedImage picture,int w,int h)
  {
    // The fill colour set here stays current, so setImage later paints empty cells in the same
    // green.
    buffer=new BufferedImage(w,h,picture.getType());
    graphics=buffer.getGraphics();
    graphics.setColor(new Color(0,100,20));
    graphics.fillRect(0,0,w,h);
  }

  void
  clearCells()
  {
    for(int i=0;i<cells.length;i++)
    {
      for(int j=0;j<cells.length;j++)
      {
        cells[i][j].clear();
      }
    }
  }

  void
  initCells(int w,int h,int size)
  {
    // A 300 by 300 board gives 3 by 3 cells; the 100 by 100 slot board gives a single cell.
    cells =new Cell[w/size][h/size];

    for(int i=0;i<cells.length;i++)
    {
      for(int j=0;j<cells.length;j++)
      {
        cells[i][j]=new Cell(this,i,j,size);
      }
    }
  }

  // セルの状態をバッファに描き込むメソッド
  void
  setImage(Cell c)
  {
    if(c.occupied){
      graphics.drawImage(c.piece.image,c.position.x,c.position.y,null);
    }else{
      graphics.fillRect(c.position.x,c.position.y,c.size,c.size);
    }
    repaint();
  }

  // オーバーライド
  public
  void
  paint(Graphics g)
  {
    g.drawImage(buffer, 0, 0, this);
  }
}
