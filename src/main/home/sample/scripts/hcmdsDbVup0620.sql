-- 06-00 to 06-20: a value of HSSO_VersatileData is stored in parts, keyed also by Sequence; Fin
-- "1" marks the last part (hcmdsVersatileDataUpdate then makes each older row part 0, the last).
alter table "HSSO_VersatileData" add "Sequence" mvarchar(10);
alter table "HSSO_VersatileData" add "Fin" mvarchar(5);
insert into "TNB_PropertyMetaInfo"("ClassName", "PropertyName", "DataType", "Q_MaxLen", "Q_Key", "Q_Required", "Q_NullValue", "Q_isWeak", "Q_Order", "Q_TableAttributeName")
  values('HSSO_VersatileData', 'Sequence', 'String', 10, 'true', 'false', null, 'false', 5, 'Sequence');
insert into "TNB_PropertyMetaInfo"("ClassName", "PropertyName", "DataType", "Q_MaxLen", "Q_Key", "Q_Required", "Q_NullValue", "Q_isWeak", "Q_Order", "Q_TableAttributeName")
  values('HSSO_VersatileData', 'Fin', 'String', 5, 'false', 'false', null, 'false', 6, 'Fin');
