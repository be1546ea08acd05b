-- Source of src/main/assets/freedomsongs.db (see README):
--   rm -f src/main/assets/freedomsongs.db && sqlite3 src/main/assets/freedomsongs.db < src/main/sql/freedomsongs.sql
-- Song texts are traditional (public domain) or written for this app.

CREATE TABLE category (
    cat_id INTEGER PRIMARY KEY, cat_title TEXT, cat_content TEXT, cat_note TEXT, cat_image TEXT,
    cat_thumbnail TEXT, cat_score INTEGER DEFAULT 0, cat_bookmark INTEGER DEFAULT 0,
    cat_test INTEGER DEFAULT 0, cat_ismain INTEGER DEFAULT 0, cat_parent INTEGER DEFAULT 0,
    cat_order INTEGER DEFAULT 0, cat_directgame INTEGER DEFAULT 0, cat_directringtones INTEGER DEFAULT 0);

CREATE TABLE post (
    po_id INTEGER PRIMARY KEY, po_title TEXT, po_content TEXT, po_youtube TEXT, po_note TEXT,
    po_image TEXT, po_thumbnail TEXT, po_audio TEXT, po_ishtml INTEGER DEFAULT 0,
    po_isread INTEGER DEFAULT 0, po_isfavorite INTEGER DEFAULT 0, po_category_id INTEGER,
    po_tags TEXT, po_autoplay INTEGER DEFAULT 0, po_bookmark INTEGER DEFAULT 0,
    po_child_category_id INTEGER);

CREATE TABLE test (
    te_id INTEGER PRIMARY KEY, te_question TEXT, te_image TEXT, te_audio TEXT, te_answer TEXT,
    te_answer2 TEXT, te_help TEXT, te_choise1 TEXT, te_choise2 TEXT, te_choise3 TEXT,
    te_choise4 TEXT, te_category_id INTEGER);

CREATE TABLE quote (qu_id INTEGER PRIMARY KEY, qu_content TEXT, qu_author TEXT);

CREATE TABLE other (ot_id INTEGER PRIMARY KEY, ot_title TEXT, ot_content TEXT, ot_bookmark INTEGER DEFAULT 0);

-- no picture: image and thumbnail NULL
-- cat_id, title, content, note, image, thumbnail, score, bookmark, test, ismain, parent, order, directgame, directringtones
INSERT INTO category VALUES (1, 'Spirituals', 'Songs of hope sung by enslaved people, carried on by those who fought for freedom.', '', NULL, NULL, 0, 0, 0, 0, 0, 1, 0, 0);
INSERT INTO category VALUES (2, 'Hymns of Liberty', 'Hymns sung for liberty and justice.', '', NULL, NULL, 0, 0, 0, 0, 0, 2, 0, 0);
INSERT INTO category VALUES (3, 'Songs of the March', 'Songs that walked with the marchers, by kind.', '', NULL, NULL, 0, 0, 0, 1, 0, 3, 0, 0);
INSERT INTO category VALUES (4, 'Marching Songs', 'Songs to keep the step.', '', NULL, NULL, 0, 0, 0, 0, 3, 4, 0, 0);
INSERT INTO category VALUES (5, 'Work Songs', 'Songs to carry the load.', '', NULL, NULL, 0, 0, 0, 0, 3, 5, 0, 0);
INSERT INTO category VALUES (6, 'Freedom Quiz', 'Ten questions on the songs of freedom.', '', NULL, NULL, 0, 0, 1, 0, 0, 6, 1, 0);
INSERT INTO category VALUES (7, 'Ringtones', 'Short clips to ring with.', '', NULL, NULL, 0, 0, 0, 0, 0, 7, 0, 1);

-- po_id, title, content, youtube, note, image, thumbnail, audio, ishtml, isread, isfavorite, category_id, tags, autoplay, bookmark, child_category_id
INSERT INTO post VALUES (1, 'Oh Freedom', 'Oh freedom, oh freedom,
Oh freedom over me!
And before I''d be a slave
I''ll be buried in my grave,
And go home to my Lord and be free.', '', 'Traditional spiritual.', '', '', 'oh_freedom.mp3', 0, 0, 0, 1, 'freedom, spiritual, traditional', 0, 0, 1);
INSERT INTO post VALUES (2, 'Go Down Moses', '<b>When Israel was in Egypt''s land,</b>
Let my people go!
Oppressed so hard they could not stand,
Let my people go!', '', '<i>Traditional</i>
spiritual', '', '', '', 1, 0, 0, 1, 'moses, spiritual, exodus', 0, 0, 1);
INSERT INTO post VALUES (3, 'Swing Low, Sweet Chariot', 'Swing low, sweet chariot,
Coming for to carry me home.', 'lMz2KOTwC2A', '', '', '', '', 0, 0, 0, 1, 'chariot, spiritual, home', 0, 0, 1);
INSERT INTO post VALUES (4, '', 'Steal away, steal away, steal away to Jesus!
Steal away, steal away home,
I ain''t got long to stay here.', '', '', '', '', '', 0, 0, 0, 1, 'steal away, spiritual, home', 0, 0, 1);
INSERT INTO post VALUES (5, 'Battle Hymn of the Republic', 'Mine eyes have seen the glory of the coming of the Lord;
Glory, glory, hallelujah!
His truth is marching on.', '', 'Julia Ward Howe, 1861.', '', '', '', 0, 0, 0, 2, 'hymn, glory, marching', 0, 0, 2);
INSERT INTO post VALUES (6, 'Hold On', 'Keep your hand on the plow, hold on!
Hold on, hold on,
Keep your hand on the plow, hold on!', '', '', '', '', '', 0, 0, 0, 2, 'hymn, freedom, hold on', 0, 0, 2);
INSERT INTO post VALUES (7, 'John Brown''s Body', 'John Brown''s body lies a-mouldering in the grave,
His soul goes marching on!', '', '', '', '', '', 0, 0, 0, 3, 'march, marching, john brown', 0, 0, 4);
INSERT INTO post VALUES (8, 'Step by Step', 'Step by step the road is walked,
Side by side the chains are broke,
Step by step we walk in freedom''s light.', '', 'Written for this app.', '', '', '', 0, 0, 0, 3, 'march, freedom', 0, 0, 4);
INSERT INTO post VALUES (9, 'No More Auction Block', 'No more auction block for me,
No more, no more,
No more auction block for me,
Many thousand gone.', '', '', '', '', '', 0, 0, 0, 3, 'work, freedom, traditional', 0, 0, 5);
INSERT INTO post VALUES (10, 'Lift the Load', 'Lift the load and sing it high,
Sing it till the morning sky.', '', 'Written for this app.', '', '', '', 0, 0, 0, 3, 'work, morning', 0, 0, 5);
INSERT INTO post VALUES (11, 'How the quiz works', 'Ten questions, one minute each. Pick the right answer, or both when two are right.', '', '', '', '', '', 0, 0, 0, 6, '', 0, 0, 6);
INSERT INTO post VALUES (12, 'Freedom Bells', '', '', '', '', '', 'ring_freedom_bells', 0, 0, 0, 7, 'ringtone, freedom', 0, 0, 7);
INSERT INTO post VALUES (13, 'Chariot Hum', '', '', '', '', '', 'ring_chariot_hum', 0, 0, 0, 7, 'ringtone, chariot', 0, 0, 7);

-- te_id, question, image, audio, answer, answer2, help, choise1-4, category_id
INSERT INTO test VALUES (1, 'Which song asks to "let my people go"?', '', '', '2', '', '"Go Down Moses" tells of Israel in Egypt''s land.', 'Oh Freedom', 'Go Down Moses', 'Hold On', 'Steal Away', 6);
INSERT INTO test VALUES (2, 'In "Swing Low", what is coming to carry me home?', '', '', '3', '', 'A sweet chariot swings low.', 'A boat', 'A train', 'A chariot', 'A horse', 6);
INSERT INTO test VALUES (3, 'Who wrote the words of the "Battle Hymn of the Republic"?', '', '', '1', '', 'Julia Ward Howe wrote them in 1861.', 'Julia Ward Howe', 'Frederick Douglass', 'Harriet Tubman', '', 6);
INSERT INTO test VALUES (4, 'Whose body lies a-mouldering in the grave?', '', '', '4', '', 'John Brown''s soul goes marching on.', 'Moses', 'Joshua', 'Daniel', 'John Brown', 6);
INSERT INTO test VALUES (5, 'Which two songs are spirituals?', '', '', '1', '3', 'Both "Steal Away" and "Oh Freedom" are traditional spirituals.', 'Steal Away', 'Battle Hymn of the Republic', 'Oh Freedom', 'Step by Step', 6);
INSERT INTO test VALUES (6, 'In "Hold On", where do you keep your hand?', '', '', '2', '', 'Keep your hand on the plow.', 'On the wheel', 'On the plow', 'On the door', 'On the book', 6);
INSERT INTO test VALUES (7, 'What will there be "no more" of, in the song of many thousand gone?', '', '', '1', '', 'No more auction block for me.', 'Auction block', 'Rain', 'Songs', 'Bread', 6);
INSERT INTO test VALUES (8, 'Before being a slave, the singer of "Oh Freedom" would rather be...', '', '', '3', '', 'Buried in my grave.', 'Far away', 'Silent', 'Buried in my grave', 'Asleep', 6);
INSERT INTO test VALUES (9, 'What is marching on in the "Battle Hymn"?', '', '', '4', '', 'His truth is marching on.', 'An army', 'A drum', 'A flag', 'His truth', 6);
INSERT INTO test VALUES (10, '"Steal away" to where?', '', '', '2', '', 'Steal away home.', 'The river', 'Home', 'The city', 'The hills', 6);
INSERT INTO test VALUES (11, 'Which land was Israel in, in "Go Down Moses"?', '', '', '1', '', 'Egypt''s land.', 'Egypt', 'Canaan', 'Babylon', 'Rome', 6);

INSERT INTO quote VALUES (1, 'If there is no struggle, there is no progress.', 'Frederick Douglass');
INSERT INTO quote VALUES (2, 'Power concedes nothing without a demand.', 'Frederick Douglass');
INSERT INTO quote VALUES (3, 'Truth is powerful and it prevails.', 'Sojourner Truth');

INSERT INTO other VALUES (1, 'Spirituals', 'Spirituals were sung by enslaved Africans in America and passed on by ear.', 0);
INSERT INTO other VALUES (2, 'Code songs', 'Some songs are said to have carried hidden messages about the way north.', 0);
INSERT INTO other VALUES (3, '1861', 'The Battle Hymn of the Republic was written in November 1861.', 0);
INSERT INTO other VALUES (4, 'Call and response', 'Many freedom songs are sung in call and response: a leader sings, the crowd answers.', 0);
INSERT INTO other VALUES (5, 'Work songs', 'Work songs kept the rhythm of heavy labour.', 0);
